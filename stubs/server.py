# Loopback stand-in for the party portal API, the YouTube gdata feed, image hosts and the Twitter REST/OAuth servers.
"""Small stub server for running the app offline.

Usage: python3 stubs/server.py [PORT]   (default 18765, always bound to 127.0.0.1)

It is used as an HTTP proxy target (request lines carrying absolute http:// URLs) and as the
twitter4j base URL (origin paths /1.1/..., /oauth/..., /_stub/...). Every answer is computed from
data.json next to this file.
"""

import json
import os
import random
import string
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlencode, urlsplit

DATA_PATH = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
with open(DATA_PATH, encoding="utf-8") as _f:
	DATA = json.load(_f)

PORTAL_HOST = "api.portal.example"
YOUTUBE_HOST = "gdata.youtube.com"
IMAGE_HOSTS = ("img.portal.example", "i.ytimg.com", "pbs.twimg.com")
IMAGE_EXTS = (".png", ".jpg", ".jpeg")
LOCAL_HOSTS = ("", "127.0.0.1", "localhost", "::1", "api.twitter.com", "twitter.com")

# Retweets made through POST /1.1/statuses/retweet/ID.json, and OAuth request tokens in flight.
LOCK = threading.Lock()
RETWEETS = []
REQUEST_TOKENS = {}  # token -> {"secret", "callback", "verifier"}
NEXT_RETWEET_ID = [900000000000000001]

DAYS = ["Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"]
MONTHS = ["Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"]


def random_text(n):
	"""Random letters and digits, for tokens and secrets."""
	return "".join(random.choice(string.ascii_letters + string.digits) for _ in range(n))


def make_png(size=64, grey=0xD8):
	"""A valid PNG of size x size pixels in one light grey, built with zlib and struct."""
	def chunk(kind, body):
		return (struct.pack(">I", len(body)) + kind + body
				+ struct.pack(">I", zlib.crc32(kind + body) & 0xFFFFFFFF))
	row = b"\x00" + bytes([grey, grey, grey]) * size
	ihdr = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
	return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", ihdr)
			+ chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


PNG = make_png()


def twitter_date(minutes_ago):
	"""Now minus minutes_ago, as 'EEE MMM dd HH:mm:ss +0000 yyyy' with English names."""
	t = time.gmtime(time.time() - 60 * minutes_ago)
	return "%s %s %02d %02d:%02d:%02d +0000 %d" % (
		DAYS[t.tm_wday], MONTHS[t.tm_mon - 1], t.tm_mday, t.tm_hour, t.tm_min, t.tm_sec, t.tm_year)


# ---------------------------------------------------------------- party portal

def portal_items(item_type, catid):
	"""The item list for item_type (newest first), or an error dict."""
	if item_type in ("events", "press_releases", "speeches", "videos"):
		items = list(DATA[item_type])
	elif item_type == "image_album_list":
		items = [dict((k, v) for k, v in a.items() if k != "parent")
				for a in DATA["gallery"]["albums"] if a["parent"] == catid]
	elif item_type == "image_list":
		items = [dict((k, v) for k, v in p.items() if k != "album")
				for p in DATA["gallery"]["photos"] if p["album"] == catid]
	else:
		return {"error_code": 404, "response_string": "Unknown item type"}
	if not items and item_type in ("image_album_list", "image_list"):
		return {"error_code": 204, "response_string": "No photos found in this album"}
	items.sort(key=lambda x: int(x["id"]), reverse=True)
	return items


def portal_answer(form):
	"""Answer one apicall.php request (form: dict of field -> first value)."""
	result = portal_items(form.get("item_type", ""), form.get("catid", "1"))
	if isinstance(result, dict):
		return result
	start = form.get("item_start", "0").strip()
	end = form.get("item_end", "all").strip()
	if end.lower() == "all":
		page = result
	else:
		try:
			first, last = int(start), int(end)
		except ValueError:
			return {"error_code": 400, "response_string": "Invalid item_start or item_end"}
		page = result[max(first, 0):last + 1] if last >= first else []
	return {"error_code": 200, "response_string": "Success", "data": page}


# ---------------------------------------------------------------- YouTube

def youtube_item(video):
	vid = video["id"]
	return {
		"id": vid,
		"uploaded": video["uploaded"],
		"updated": video["uploaded"],
		"uploader": video.get("uploader", "narendramodi"),
		"title": video["title"],
		"description": video.get("description", ""),
		"duration": video.get("duration", 60),
		"thumbnail": {
			"sqDefault": "http://i.ytimg.com/vi/%s/default.jpg" % vid,
			"hqDefault": "http://i.ytimg.com/vi/%s/hqdefault.jpg" % vid,
		},
		"player": {
			"default": "http://www.youtube.com/watch?v=%s" % vid,
			"mobile": "http://m.youtube.com/details?v=%s" % vid,
		},
	}


def speech_video_id(link):
	"""The video id in a speech link: from 'http' up to any '{', last path segment; None without http."""
	start = link.find("http")
	if start < 0:
		return None
	return link[start:].split("{", 1)[0].rstrip("/").split("/")[-1]


def find_video(vid):
	"""A YouTube video from data.json, or one built from a portal speech/video linking to it."""
	for v in DATA["youtube"]["videos"]:
		if v["id"] == vid:
			return v
	for s in DATA["speeches"]:
		if speech_video_id(s["link"]) == vid:
			return {"id": vid, "title": s["title"], "uploaded": s["date"] + "T10:00:00.000Z"}
	for s in DATA["videos"]:
		if s["youtube_link"].endswith("v=" + vid):
			return {"id": vid, "title": s["title"], "uploaded": s["date"] + "T10:00:00.000Z"}
	return None


def youtube_error(code, message):
	return code, {"apiVersion": "2.1", "error": {"code": code, "message": message}}


def youtube_answer(path, query):
	"""(status, json) for a gdata feeds path."""
	parts = [p for p in path.split("/") if p]
	if len(parts) == 5 and parts[:3] == ["feeds", "api", "users"] and parts[4] == "uploads":
		ids = DATA["youtube"]["users"].get(parts[3])
		if ids is None:
			return youtube_error(404, "User not found")
		try:
			start = int(query.get("start-index", "1"))
			count = int(query.get("max-results", "25"))
		except ValueError:
			return youtube_error(400, "Invalid value for parameter")
		if start < 1 or count < 0:
			return youtube_error(400, "Invalid value for parameter")
		page = [youtube_item(find_video(v)) for v in ids[start - 1:start - 1 + count]]
		return 200, {"apiVersion": "2.1", "data": {
			"updated": time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime()),
			"totalItems": len(ids), "startIndex": start, "itemsPerPage": count, "items": page}}
	if len(parts) == 4 and parts[:3] == ["feeds", "api", "videos"]:
		video = find_video(parts[3])
		if video is None:
			return youtube_error(404, "Video not found")
		return 200, {"apiVersion": "2.1", "data": youtube_item(video)}
	return youtube_error(404, "Not found")


# ---------------------------------------------------------------- Twitter

def twitter_error(status, code, message):
	return status, {"errors": [{"code": code, "message": message}]}


def twitter_user(screen_name):
	u = DATA["twitter"]["users"].get(screen_name, {})
	uid = u.get("id", 4242)
	return {
		"id": uid, "id_str": str(uid), "name": u.get("name", screen_name), "screen_name": screen_name,
		"location": "", "description": "", "url": None, "protected": False, "verified": False,
		"followers_count": u.get("followers_count", 0), "friends_count": u.get("friends_count", 0),
		"listed_count": 0, "favourites_count": 0, "statuses_count": u.get("statuses_count", 0),
		"created_at": twitter_date(3 * 365 * 24 * 60), "utc_offset": 0, "time_zone": None,
		"geo_enabled": False, "lang": "en", "contributors_enabled": False, "is_translator": False,
		"profile_image_url": "http://pbs.twimg.com/p/%s.png" % screen_name,
		"profile_image_url_https": "https://pbs.twimg.com/p/%s.png" % screen_name,
		"profile_background_color": "C0DEED", "profile_text_color": "333333",
		"profile_link_color": "0084B4", "profile_sidebar_fill_color": "DDEEF6",
		"profile_sidebar_border_color": "C0DEED", "profile_use_background_image": False,
		"profile_background_image_url": None, "profile_background_image_url_https": None,
		"profile_background_tile": False, "default_profile": True, "default_profile_image": False,
		"following": False, "follow_request_sent": False, "notifications": False,
	}


def status_json(tid, screen_name, text, minutes_ago, retweeted_status=None, retweet_count=0):
	s = {
		"id": tid, "id_str": str(tid), "text": text, "created_at": twitter_date(minutes_ago),
		"source": "web", "truncated": False,
		"in_reply_to_status_id": -1, "in_reply_to_status_id_str": None,
		"in_reply_to_user_id": -1, "in_reply_to_user_id_str": None, "in_reply_to_screen_name": None,
		"geo": None, "coordinates": None, "place": None, "contributors": None,
		"favorited": False, "retweeted": False, "retweet_count": retweet_count, "favorite_count": 0,
		"lang": "en", "entities": {"hashtags": [], "symbols": [], "urls": [], "user_mentions": []},
		"user": twitter_user(screen_name),
	}
	if retweeted_status is not None:
		s["retweeted_status"] = retweeted_status
	return s


def retweet_count(tid):
	with LOCK:
		return sum(1 for r in RETWEETS if r == tid)


def original_json(o):
	return status_json(o["id"], o["screen_name"], o["text"], o["minutes_ago"],
			retweet_count=1 + retweet_count(o["id"]))


def tweet_json(t):
	"""The status JSON of one data.json tweet (a retweet when it has retweet_of)."""
	o = t.get("retweet_of")
	if o is None:
		return status_json(t["id"], t["screen_name"], t["text"], t["minutes_ago"],
				retweet_count=retweet_count(t["id"]))
	return status_json(t["id"], t["screen_name"], "RT @%s: %s" % (o["screen_name"], o["text"]),
			t["minutes_ago"], original_json(o), retweet_count=1 + retweet_count(o["id"]))


def user_timeline(query):
	screen_name = query.get("screen_name")
	if not screen_name and query.get("user_id"):
		for name, u in DATA["twitter"]["users"].items():
			if str(u["id"]) == query["user_id"]:
				screen_name = name
	if not screen_name:
		return twitter_error(400, 195, "Missing or invalid url parameter.")
	if screen_name not in DATA["twitter"]["users"]:
		return twitter_error(404, 34, "Sorry, that page does not exist.")
	try:
		count = int(query.get("count", "20"))
		page = int(query.get("page", "1"))
		since_id = int(query["since_id"]) if "since_id" in query else None
		max_id = int(query["max_id"]) if "max_id" in query else None
	except ValueError:
		return twitter_error(400, 195, "Missing or invalid url parameter.")
	count = max(1, min(count, 200))
	page = max(1, page)
	tweets = [t for t in DATA["twitter"]["tweets"] if t["screen_name"] == screen_name
			and (since_id is None or t["id"] > since_id) and (max_id is None or t["id"] <= max_id)]
	tweets.sort(key=lambda t: t["id"], reverse=True)
	tweets = tweets[(page - 1) * count:page * count]
	return 200, [tweet_json(t) for t in tweets]


def find_tweet(tid):
	"""(screen_name, text, minutes_ago, id) of the original behind tid, or None."""
	for t in DATA["twitter"]["tweets"]:
		o = t.get("retweet_of")
		if t["id"] == tid:
			return o if o is not None else t
		if o is not None and o["id"] == tid:
			return o
	return None


def retweet(tid_text):
	try:
		tid = int(tid_text)
	except ValueError:
		return twitter_error(404, 144, "No status found with that ID.")
	orig = find_tweet(tid)
	if orig is None:
		return twitter_error(404, 144, "No status found with that ID.")
	with LOCK:
		RETWEETS.append(tid)
		new_id = NEXT_RETWEET_ID[0]
		NEXT_RETWEET_ID[0] += 1
	inner = original_json(orig)
	inner["retweeted"] = True
	s = status_json(new_id, "stub_user", "RT @%s: %s" % (orig["screen_name"], orig["text"]), 0,
			inner, retweet_count=inner["retweet_count"])
	s["retweeted"] = True
	return 200, s


def oauth_params(header):
	"""The oauth_* parameters of an 'Authorization: OAuth k="v", ...' header, percent-decoded."""
	params = {}
	if not header:
		return params
	if header[:6].lower() == "oauth ":
		header = header[6:]
	for part in header.split(","):
		if "=" not in part:
			continue
		key, value = part.strip().split("=", 1)
		params[unquote(key.strip())] = unquote(value.strip().strip('"'))
	return params


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
	server_version = "StubServer/1.0"

	def log_message(self, fmt, *args):
		sys.stderr.write("stub: %s\n" % (fmt % args))

	def send_body(self, status, body, content_type, headers=None):
		self.send_response(status)
		self.send_header("Content-Type", content_type)
		self.send_header("Content-Length", str(len(body)))
		for key, value in (headers or {}).items():
			self.send_header(key, value)
		self.end_headers()
		if self.command != "HEAD":
			self.wfile.write(body)

	def send_json(self, status, obj):
		self.send_body(status, json.dumps(obj).encode("utf-8"), "application/json; charset=utf-8")

	def send_text(self, status, text, content_type="text/plain; charset=utf-8"):
		self.send_body(status, text.encode("utf-8"), content_type)

	def target(self):
		"""(host, path, query dict) of the request, for absolute-URL and origin-form lines."""
		if self.path.lower().startswith(("http://", "https://")):
			url = urlsplit(self.path)
			host = url.hostname or ""
		else:
			url = urlsplit(self.path)
			host = (self.headers.get("Host") or "").rsplit(":", 1)[0].strip("[]")
		query = dict((k, v[0]) for k, v in parse_qs(url.query, keep_blank_values=True).items())
		return host.lower(), url.path or "/", query

	def form(self):
		"""The url-encoded request body as a dict of first values."""
		length = int(self.headers.get("Content-Length") or 0)
		body = self.rfile.read(length).decode("utf-8", "replace") if length > 0 else ""
		return dict((k, v[0]) for k, v in parse_qs(body, keep_blank_values=True).items())

	def do_GET(self):
		self.dispatch()

	def do_HEAD(self):
		self.dispatch()

	def do_POST(self):
		self.dispatch()

	def dispatch(self):
		host, path, query = self.target()
		method = self.command
		try:
			if host == PORTAL_HOST and path == "/apicall.php":
				if method != "POST":
					return self.send_json(405, {"error_code": 405, "response_string": "Use POST"})
				return self.send_json(200, portal_answer(self.form()))
			if host == YOUTUBE_HOST and path.startswith("/feeds/api/"):
				status, obj = youtube_answer(path, query)
				return self.send_json(status, obj)
			if method in ("GET", "HEAD") and (host in IMAGE_HOSTS or path.lower().endswith(IMAGE_EXTS)):
				return self.send_body(200, PNG, "image/png")
			if host in LOCAL_HOSTS:
				return self.twitter(method, path, query)
		except Exception as e:  # keep the server alive and say what broke
			sys.stderr.write("stub: error %r\n" % (e,))
			return self.send_json(500, {"errors": [{"code": 131, "message": "Internal error"}]})
		self.send_text(404, "Not found\n")

	def twitter(self, method, path, query):
		if path == "/1.1/statuses/user_timeline.json":
			if method not in ("GET", "HEAD"):
				return self.send_json(*twitter_error(405, 34, "Sorry, that page does not exist."))
			return self.send_json(*user_timeline(query))
		if path.startswith("/1.1/statuses/retweet/") and path.endswith(".json"):
			if method != "POST":
				return self.send_json(*twitter_error(405, 34, "Sorry, that page does not exist."))
			self.form()
			return self.send_json(*retweet(path[len("/1.1/statuses/retweet/"):-len(".json")]))
		if path.startswith("/1.1/"):
			return self.send_json(*twitter_error(404, 34, "Sorry, that page does not exist."))
		if path == "/oauth/request_token" and method == "POST":
			return self.request_token()
		if path in ("/oauth/authorize", "/oauth/authenticate") and method in ("GET", "HEAD"):
			return self.authorize(query)
		if path == "/oauth/access_token" and method == "POST":
			return self.access_token()
		if path == "/_stub/retweets" and method in ("GET", "HEAD"):
			with LOCK:
				ids = list(RETWEETS)
			return self.send_json(200, ids)
		if path == "/_stub/reset" and method == "POST":
			with LOCK:
				del RETWEETS[:]
			return self.send_json(200, [])
		self.send_text(404, "Not found\n")

	def request_token(self):
		params = oauth_params(self.headers.get("Authorization"))
		params.update(self.form())
		callback = params.get("oauth_callback") or "oob"
		token, secret = random_text(24), random_text(32)
		with LOCK:
			REQUEST_TOKENS[token] = {"secret": secret, "callback": callback, "verifier": random_text(12)}
		self.send_text(200, urlencode({"oauth_token": token, "oauth_token_secret": secret,
				"oauth_callback_confirmed": "true"}), "text/html; charset=utf-8")

	def authorize(self, query):
		token = query.get("oauth_token", "")
		with LOCK:
			entry = REQUEST_TOKENS.get(token)
		if entry is None:
			return self.send_text(401, "Invalid or expired request token\n")
		if entry["callback"] == "oob":
			page = ("<html><body><p>Authorized. PIN:</p><p id=\"pin\">%s</p></body></html>\n"
					% entry["verifier"])
			return self.send_text(200, page, "text/html; charset=utf-8")
		callback = entry["callback"]
		location = "%s%soauth_token=%s&oauth_verifier=%s" % (
			callback, "&" if "?" in callback else "?", quote(token, safe=""),
			quote(entry["verifier"], safe=""))
		self.send_body(302, b"", "text/html; charset=utf-8", {"Location": location})

	def access_token(self):
		params = oauth_params(self.headers.get("Authorization"))
		form = self.form()
		token = params.get("oauth_token") or form.get("oauth_token", "")
		verifier = params.get("oauth_verifier") or form.get("oauth_verifier", "")
		with LOCK:
			entry = REQUEST_TOKENS.get(token)
			ok = entry is not None and verifier == entry["verifier"]
			if ok:
				del REQUEST_TOKENS[token]
		if not ok:
			return self.send_text(401, "Invalid request token or verifier\n")
		self.send_text(200, urlencode([("oauth_token", "4242-" + random_text(20)),
				("oauth_token_secret", random_text(32)), ("user_id", "4242"),
				("screen_name", "stub_user")]), "text/html; charset=utf-8")


def main():
	port = int(sys.argv[1]) if len(sys.argv) > 1 else 18765
	server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
	server.daemon_threads = True
	sys.stderr.write("stub: listening on 127.0.0.1:%d\n" % port)
	try:
		server.serve_forever()
	except KeyboardInterrupt:
		pass
	finally:
		server.server_close()


if __name__ == "__main__":
	main()
