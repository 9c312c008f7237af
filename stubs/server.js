// Stand-in for the app's own server (MyApp.url): its calls over data.json, changes kept in memory, pictures under
// /images/, each answer JSON with the payload under "data". Start: node stubs/server.js (PORT, default 8765).
const http = require('http');
const fs = require('fs');
const path = require('path');

const db = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const find = (list, id) => list.find(item => item.id === Number(id));
const author = item => {
  const user = find(db.users, item.uid);
  return { ...item, nickname: user.nickname, avatar: user.avatar };
};
const page = (list, q) => list.slice(Number(q.offset), Number(q.offset) + Number(q.limit));
// newest first, so that a new comment comes back first
const comments = jid => db.comments.filter(c => c.jid === Number(jid)).sort((a, b) => b.id - a.id).map(author);
const joke = j => j && { ...author(j), comment: comments(j.id).length };
const count = (list, field) => q => find(list, q.id) && ++find(list, q.id)[field];

const calls = {
  'joke/get': q => {
    const j = joke(find(db.jokes, q.id));
    return j && { ...j, comments: comments(q.id).slice(0, 10) };
  },
  'joke/getComments': q => page(comments(q.jid), q),
  'joke/getJokes': q => page(db.jokes.filter(j => j.uid === Number(q.uid)).map(joke), q),
  'joke/comment': q => {
    if (!find(db.jokes, q.jid) || !find(db.users, q.uid) || !q.content) return null;
    const c = { id: db.comments.length + 1, jid: Number(q.jid), uid: Number(q.uid), content: q.content, like: 0 };
    db.comments.push(c);
    return author(c);
  },
  'joke/like': count(db.jokes, 'like'),
  'joke/low': count(db.jokes, 'low'),
  'joke/share': count(db.jokes, 'share'),
  'comment/like': count(db.comments, 'like'),
  'user/login': q => db.users.find(u => u.username === q.username && u.password === q.password)?.id,
};

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const name = url.pathname.slice(1);
  if (name.startsWith('images/')) {
    const file = path.join(__dirname, 'images', path.basename(name));
    if (!fs.existsSync(file)) return res.writeHead(404).end();
    return res.writeHead(200, { 'Content-Type': 'image/png' }).end(fs.readFileSync(file));
  }
  let body = '';
  req.on('data', chunk => body += chunk);
  req.on('end', () => {
    const data = calls[name]?.(Object.fromEntries(new URLSearchParams(url.search + '&' + body)));
    res.writeHead(data == null ? 400 : 200, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify(data == null ? { error: 'bad request: ' + name } : { data }));
  });
}).listen(Number(process.env.PORT) || 8765);
