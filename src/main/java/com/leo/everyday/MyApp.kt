/*
 * Loads the votes kept in the published table of the local SQLite file into the published map,
 * from joke id to vote type. The companion holds state shared across the process: server URLs,
 * icon names, ad ids, the logged-in uid (0 when nobody is) and that map.
 */
package com.leo.everyday

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.beardedhen.androidbootstrap.TypefaceProvider
import com.youth.xframe.XFrame

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        XFrame.init(this)
        TypefaceProvider.registerDefaultIconSets()
        // The parent folder is made first so that openOrCreateDatabase can create the file on a
        // fresh install.
        dbfile = getDatabasePath("everyday.db").apply { parentFile?.mkdirs() }.path
        val db = SQLiteDatabase.openOrCreateDatabase(dbfile, null)
        db.execSQL("create table if not exists published(jid integer primary key, type integer)")
        val cursor = db.rawQuery("select jid, type from published", null)
        while (cursor.moveToNext())
            published[cursor.getInt(0)] = cursor.getInt(1)
        cursor.close()
        db.close()
    }

    companion object {
        // 服务器: 本机的 stubs/server.js
        var url = "http://localhost:8765/"
        /**
         * Built once from url when the companion is set up, so a later change to url, as the tests
         * make, does not move image downloads.
         */
        var imageUrl = url + "images/"

        const val like = "fa_thumbs_o_up"
        const val low = "fa_thumbs_o_down"
        const val share = "fa_share_alt"
        const val comment = "fa_commenting_o"

        var uid = 0
        lateinit var dbfile: String
        const val adBannerId = "banner"
        const val adListId = "newsfeed"
        val published = HashMap<Int, Int>()
    }
}
