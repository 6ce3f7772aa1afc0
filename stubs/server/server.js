// Stand-in for the app's server (NOT the real one): a small in-memory Pomelo server over a WebSocket
// that answers the routes socket/SocketMgr.java sends. Data lives in memory only and is lost on exit.
// Start: node stubs/server/server.js [port]   (default 3010; listens on 127.0.0.1; prints "listening <port>")
'use strict';
const crypto = require('crypto');
const { WebSocketServer } = require('ws');
const { Package, Message } = require('pomelo-protocol');

const PORT = process.argv[2] !== undefined ? Number(process.argv[2]) : 3010;
const HEARTBEAT = 30;

const md5 = (s) => crypto.createHash('md5').update(String(s), 'utf8').digest('hex');
const obj = (b) => (b && typeof b === 'object' && !Array.isArray(b) ? b : {});
const str = (v) => (v === undefined || v === null ? '' : String(v));
const num = (v) => Number(v) || 0;
const pad = (n) => String(n).padStart(2, '0');
const now = () => {
  const d = new Date();
  return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
};

class Fail extends Error {}
const fail = (msg) => { throw new Fail(msg); };

// ---------------------------------------------------------------- data (in memory)
let seq = 0;
const newId = () => String(++seq);
const users = [];      // {_id, userName, passWord (md5 hex), name, email, phone, mobilePhone, companyId}
const companies = [];  // {_id, name, address, contactName, contactPhone}
const data = new Map(); // companyId -> {customs, goods, warehouses, stock (Map), stockRecords, orders, money}

const pubUser = (u) => ({ _id: u._id, userName: u.userName, name: u.name, email: u.email, phone: u.phone, mobilePhone: u.mobilePhone });
const find = (list, id) => list.find((r) => r._id === str(id));
const mustFind = (list, id) => find(list, id) || fail('记录不存在');
const remove = (list, id) => { const i = list.findIndex((r) => r._id === str(id)); if (i < 0) fail('记录不存在'); return list.splice(i, 1)[0]; };
const page = (list, q) => {
  const skip = Math.max(0, num(obj(q).skip)), limit = num(obj(q).limit);
  return limit > 0 ? list.slice(skip, skip + limit) : list.slice(skip);
};
const newestFirst = (list) => list.slice().reverse();
const idName = (r) => ({ _id: r._id, name: r.name });

// Plain record kinds: the fields each keeps, with their defaults (strings '' , numbers 0).
const KINDS = {
  customHandler: ['customs', { name: '', type: 0, taxNum: '', bankName: '', bankNum: '', address: '', contact: '', mobilePhone: '', remark: '' }],
  goodsHandler: ['goods', { name: '', barCode: '', format: '', unit: '', inPrice: 0, outPrice: 0, originPlace: '', remark: '' }],
  warehouseHandler: ['warehouses', { name: '', address: '', remark: '' }],
};
function fill(rec, body, fields, isNew) {
  for (const k of Object.keys(fields)) {
    const v = body[k];
    if (v === undefined || v === null) { if (isNew) rec[k] = fields[k]; continue; }
    rec[k] = typeof fields[k] === 'number' ? num(v) : String(v);
  }
  return rec;
}

// A good / warehouse / custom as an order line or stock record refers to it: the stored one if known.
const goodRef = (co, g) => { g = obj(g); const r = find(co.goods, g._id); return r ? { ...r } : fill({ _id: g._id }, g, KINDS.goodsHandler[1], true); };
const whRef = (co, w) => { w = obj(w); const r = find(co.warehouses, w._id); return r ? idName(r) : { _id: w._id, name: str(w.name) }; };
const customRef = (co, c) => { c = obj(c); const r = find(co.customs, c._id); return r ? idName(r) : { _id: c._id, name: str(c.name) }; };

// Stock: one line per (warehouse, good); the good is shown as stored now, else as last seen.
function addStock(co, goods, wh, q) {
  if (!goods || !wh || !goods._id || !wh._id || !q) return;
  const key = wh._id + '|' + goods._id;
  let s = co.stock.get(key);
  if (!s) co.stock.set(key, (s = { goodsId: goods._id, warehouseId: wh._id, quantity: 0 }));
  s.goods = goods; s.warehouse = wh; s.quantity += q;
}
const stockLines = (co, whId) => [...co.stock.values()]
  .filter((s) => s.warehouseId === str(whId) && s.quantity !== 0)
  .map((s) => ({ goods: find(co.goods, s.goodsId) || s.goods, warehouse: whRef(co, s.warehouse), quantity: s.quantity }));
const orderSign = (t) => (t === 1 || t === 4 ? 1 : t === 2 || t === 3 ? -1 : 0);
const recordSign = (t) => (t === 1 || t === 2 ? 1 : t === 3 ? -1 : 0);
const applyOrder = (co, o, dir) => o.goodsList.forEach((l) => addStock(co, l.goods, l.warehouse, dir * orderSign(o.type) * l.quantity));
const applyRecord = (co, r, dir) => addStock(co, r.goods, r.warehouse, dir * recordSign(r.type) * r.quantity);

function orderFrom(co, b, _id) {
  return {
    _id, type: num(b.type), custom: customRef(co, b.custom),
    goodsList: (Array.isArray(b.goodsList) ? b.goodsList : []).map((l) => ({
      goods: goodRef(co, obj(l).goods), warehouse: whRef(co, obj(l).warehouse),
      quantity: num(obj(l).quantity), price: num(obj(l).price), remark: str(obj(l).remark),
    })),
    date: str(b.date) || now(), orderNo: str(b.orderNo), total: num(b.total), really: num(b.really), remark: str(b.remark),
  };
}

// ---------------------------------------------------------------- connections
let connSeq = 0;
const signedIn = new Map(); // userId -> conn

function send(conn, type, body) {
  if (conn.ws.readyState === conn.ws.OPEN) conn.ws.send(Package.encode(type, body ? Buffer.from(JSON.stringify(body), 'utf8') : null));
}
function signOut(conn) {
  if (conn.userId && signedIn.get(conn.userId) === conn) signedIn.delete(conn.userId);
  conn.userId = null;
}
function signIn(conn, u) {
  const old = signedIn.get(u._id);
  if (old && old !== conn) { // the same user signed in elsewhere: kick the earlier connection
    old.userId = null;
    send(old, Package.TYPE_KICK, { reason: 'kick' });
    old.ws.close();
  }
  if (conn.userId && conn.userId !== u._id) signOut(conn);
  conn.userId = u._id;
  signedIn.set(u._id, conn);
}

// ---------------------------------------------------------------- routes
const routes = {
  'connector.entryHandler.reg'(conn, b) {
    const userName = str(b.userName), passWord = str(b.passWord);
    if (!userName || !passWord) fail('用户名和密码不能为空');
    if (users.some((u) => u.userName === userName)) fail('用户名已存在');
    const company = { _id: newId(), name: userName + '的公司', address: '', contactName: '', contactPhone: '' };
    companies.push(company);
    users.push({ _id: newId(), userName, passWord: md5(passWord), name: userName, email: '', phone: '', mobilePhone: '', companyId: company._id });
    return { title: '注册成功' };
  },
  'connector.entryHandler.login'(conn, b) {
    const u = users.find((x) => x.userName === str(b.userName)) || fail('用户不存在');
    if (str(b.passWord) !== md5(conn.time + '&' + u.passWord)) fail('密码错误');
    signIn(conn, u);
    return { user: pubUser(u), company: { ...find(companies, u.companyId) } };
  },
  'connector.entryHandler.findPassByEmail'(conn, b) {
    const u = users.find((x) => x.userName === str(b.userName)) || fail('用户不存在');
    if (!u.email || u.email.toLowerCase() !== str(b.email).trim().toLowerCase()) fail('邮箱与用户不匹配');
    return { title: '密码已发送到邮箱' };
  },
  'connector.entryHandler.logout'(conn) { signOut(conn); return {}; },

  'common.userHandler.load': (c, b, s) => ({ object: pubUser(s.user) }),
  'common.userHandler.update'(c, b, s) {
    const u = s.user;
    if (b.name != null) u.name = str(b.name);
    if (b.email != null) u.email = str(b.email);
    if (b.mobilePhone != null) u.mobilePhone = u.phone = str(b.mobilePhone);
    if (str(b.passWord)) u.passWord = md5(b.passWord);
    return { object: pubUser(u) };
  },
  'common.userHandler.add'(c, b, s) {
    const userName = str(b.userName);
    if (!userName || !str(b.passWord)) fail('账号和密码不能为空');
    if (users.some((u) => u.userName === userName)) fail('账号已存在');
    const u = { _id: newId(), userName, passWord: md5(b.passWord), name: str(b.name), email: '', phone: '', mobilePhone: '', companyId: s.company._id };
    users.push(u);
    return { object: pubUser(u) };
  },
  'common.userHandler.list': (c, b, s) => ({ object: page(users.filter((u) => u.companyId === s.company._id), b).map(pubUser) }),
  'common.userHandler.loadEmployee': (c, b, s) => ({ object: pubUser(mustFind(s.staff(), b._id)) }),
  'common.userHandler.updateEmployee'(c, b, s) {
    const u = mustFind(s.staff(), b._id);
    const userName = str(b.userName);
    if (userName && userName !== u.userName) {
      if (users.some((x) => x.userName === userName)) fail('账号已存在');
      u.userName = userName;
    }
    if (b.name != null) u.name = str(b.name);
    if (str(b.passWord)) u.passWord = md5(b.passWord);
    return { object: pubUser(u) };
  },
  'common.userHandler.delete'(c, b, s) {
    const u = mustFind(s.staff(), b._id);
    users.splice(users.indexOf(u), 1);
    const conn = signedIn.get(u._id);
    if (conn) signOut(conn);
    return { object: pubUser(u) };
  },

  'common.companyHandler.load': (c, b, s) => ({ object: { ...s.company } }),
  'common.companyHandler.update'(c, b, s) {
    for (const k of ['name', 'address', 'contactName', 'contactPhone']) if (b[k] != null) s.company[k] = str(b[k]);
    return { object: { ...s.company } };
  },

  'common.customHandler.list'(c, b, s) {
    const t = num(b.type);
    return { object: page(s.co.customs.filter((r) => !t || r.type === 0 || r.type === t), b).map(idName) };
  },
  'common.goodsHandler.list': (c, b, s) => ({ object: page(s.co.goods, b).map(idName) }),
  'common.warehouseHandler.list': (c, b, s) => ({ object: page(s.co.warehouses, b).map(idName) }),
  'common.warehouseHandler.listWithCount': (c, b, s) => ({
    object: page(s.co.warehouses, b).map((w) => {
      const lines = stockLines(s.co, w._id);
      return {
        ...w, totalProduct: lines.length,
        totalQuantity: lines.reduce((a, l) => a + l.quantity, 0),
        totalMoney: lines.reduce((a, l) => a + l.quantity * num(l.goods.inPrice), 0),
      };
    }),
  }),
  'common.stockHandler.list': (c, b, s) => ({ object: page(stockLines(s.co, b.warehouseId), b) }),

  'common.stockRecordNormalHandler.add'(c, b, s) {
    const r = {
      _id: newId(), goods: goodRef(s.co, b.goods), warehouse: whRef(s.co, b.warehouse), type: num(b.type),
      quantity: num(b.quantity), remark: str(b.remark), date: now(), user: { _id: s.user._id, name: s.user.name || s.user.userName },
    };
    s.co.stockRecords.push(r);
    applyRecord(s.co, r, 1);
    return { object: r };
  },
  'common.stockRecordNormalHandler.list': (c, b, s) => ({
    object: page(newestFirst(s.co.stockRecords.filter((r) => !num(b.type) || r.type === num(b.type))), b),
  }),
  'common.stockRecordNormalHandler.del'(c, b, s) {
    const r = remove(s.co.stockRecords, b._id);
    applyRecord(s.co, r, -1);
    return { object: r };
  },

  'common.orderHandler.add'(c, b, s) {
    const o = orderFrom(s.co, b, newId());
    s.co.orders.push(o);
    applyOrder(s.co, o, 1);
    return { object: o };
  },
  'common.orderHandler.update'(c, b, s) {
    const i = s.co.orders.indexOf(mustFind(s.co.orders, b._id));
    applyOrder(s.co, s.co.orders[i], -1);
    const o = (s.co.orders[i] = orderFrom(s.co, b, s.co.orders[i]._id));
    applyOrder(s.co, o, 1);
    return { object: o };
  },
  'common.orderHandler.del'(c, b, s) {
    const o = remove(s.co.orders, b._id);
    applyOrder(s.co, o, -1);
    return { object: o };
  },
  'common.orderHandler.get': (c, b, s) => ({ object: mustFind(s.co.orders, b._id) }),
  'common.orderHandler.list': (c, b, s) => ({
    object: page(newestFirst(s.co.orders.filter((o) => !num(b.type) || o.type === num(b.type))), b),
  }),
  'common.orderHandler.ReceivePay': (c, b, s) => ({
    object: page(s.co.orders.filter((o) => o.custom && o.custom._id), b).map((o) => ({
      type: o.type, total: o.total, really: o.really, custom: { _id: { ...(find(s.co.customs, o.custom._id) || o.custom) } },
    })),
  }),

  'common.moneyRecordNormalHandler.add'(c, b, s) {
    const r = {
      _id: newId(), type: num(b.type), amount: num(b.amount), date: str(b.date) || now(), remark: str(b.remark),
      user: { _id: s.user._id, name: s.user.name || s.user.userName },
    };
    s.co.money.push(r);
    return { object: r };
  },
  'common.moneyRecordNormalHandler.del': (c, b, s) => ({ object: remove(s.co.money, b._id) }),
  'common.moneyRecordNormalHandler.list': (c, b, s) => ({
    object: page(newestFirst(s.co.money.filter((r) => !num(b.type) || r.type === num(b.type))), b),
  }),
};
// add / del / update / get for customs, goods and warehouses.
for (const [handler, [coll, fields]] of Object.entries(KINDS)) {
  routes[`common.${handler}.add`] = (c, b, s) => { const r = fill({ _id: newId() }, b, fields, true); s.co[coll].push(r); return { object: r }; };
  routes[`common.${handler}.del`] = (c, b, s) => ({ object: remove(s.co[coll], b._id) });
  routes[`common.${handler}.get`] = (c, b, s) => ({ object: mustFind(s.co[coll], b._id) });
  routes[`common.${handler}.update`] = (c, b, s) => ({ object: fill(mustFind(s.co[coll], b._id), b, fields, false) });
}

function dispatch(conn, route, body) {
  const fn = routes[route];
  if (!fn) return { code: -1, msg: '未知的请求: ' + route };
  try {
    let s = null;
    if (route.startsWith('common.')) {
      const user = conn.userId && find(users, conn.userId);
      if (!user) fail('请先登录');
      const company = find(companies, user.companyId);
      if (!data.has(company._id)) data.set(company._id, { customs: [], goods: [], warehouses: [], stock: new Map(), stockRecords: [], orders: [], money: [] });
      s = { user, company, co: data.get(company._id), staff: () => users.filter((u) => u.companyId === company._id) };
    }
    return { code: 200, ...fn(conn, obj(body), s) };
  } catch (e) {
    if (!(e instanceof Fail)) console.error(e);
    return { code: -1, msg: e instanceof Fail ? e.message : '服务器错误' };
  }
}

// ---------------------------------------------------------------- Pomelo over ws
function onPackage(conn, pkg) {
  switch (pkg.type) {
    case Package.TYPE_HANDSHAKE:
      conn.time = `${Date.now()}${++connSeq}`;
      send(conn, Package.TYPE_HANDSHAKE, {
        code: 200, sys: { heartbeat: HEARTBEAT },
        user: { time: conn.time, globalConfig: { versionControl: { and: '{}' } } },
      });
      break;
    case Package.TYPE_HANDSHAKE_ACK:
      if (conn.time) conn.ready = true;
      break;
    case Package.TYPE_HEARTBEAT:
      send(conn, Package.TYPE_HEARTBEAT, null);
      break;
    case Package.TYPE_DATA: {
      if (!conn.ready || !pkg.body) return; // nothing is served before the handshake ack
      const msg = Message.decode(pkg.body);
      let body;
      try { body = JSON.parse(msg.body.toString('utf8') || '{}'); } catch (e) { body = undefined; }
      const reply = body === undefined ? { code: -1, msg: '请求格式错误' } : dispatch(conn, String(msg.route), body);
      if (msg.type === Message.TYPE_REQUEST) {
        const out = Message.encode(msg.id, Message.TYPE_RESPONSE, 0, null, Buffer.from(JSON.stringify(reply), 'utf8'));
        if (conn.ws.readyState === conn.ws.OPEN) conn.ws.send(Package.encode(Package.TYPE_DATA, out));
      }
      break;
    }
    default:
      break;
  }
}

const wss = new WebSocketServer({ host: '127.0.0.1', port: PORT });
wss.on('connection', (ws) => {
  const conn = { ws, time: null, ready: false, userId: null };
  ws.on('message', (data) => {
    try {
      const pkgs = Package.decode(Buffer.isBuffer(data) ? data : Buffer.concat([].concat(data)));
      for (const p of [].concat(pkgs)) onPackage(conn, p);
    } catch (e) {
      console.error(e);
    }
  });
  ws.on('close', () => signOut(conn));
  ws.on('error', () => {});
});
wss.on('listening', () => console.log('listening ' + wss.address().port));
wss.on('error', (e) => { console.error(e.message); process.exit(1); });
