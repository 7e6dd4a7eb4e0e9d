# Stand-in for the app-list / house-ads backend and the Play Store app pages the update check reads.
# Usage: python3 server.py [port]   (default 8765, loopback only); prints "ready <port>" once listening.
import hashlib, json, os, re, struct, sys, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
JSON_FILES = ("splash.json", "exit.json", "ads.json")


def png(name, size=48):
    # Solid-colour RGB PNG, colour taken from a hash of the name.
    r, g, b = hashlib.md5(name.encode()).digest()[:3]
    row = b"\x00" + bytes((r, g, b)) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    ihdr = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", ihdr)
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        path = url.path
        if path.lstrip("/") in JSON_FILES:
            with open(os.path.join(HERE, path.lstrip("/")), encoding="utf-8") as f:
                text = f.read().replace("{base}", "http://127.0.0.1:%d" % self.server.server_port)
            return self.send(200, "application/json", text.encode())
        m = re.fullmatch(r"/(icon|banner)/([^/]+)\.png", path)
        if m:
            return self.send(200, "image/png", png(m.group(2)))
        if path == "/store/apps/details":
            pkg = parse_qs(url.query).get("id", [""])[0]
            with open(os.path.join(HERE, "versions.json"), encoding="utf-8") as f:
                versions = json.load(f)
            if pkg in versions:
                page = ('<html><head><title>%s</title></head><body><div class="details">'
                        '<div itemprop="softwareVersion">%s</div></div></body></html>' % (pkg, versions[pkg]))
                return self.send(200, "text/html; charset=utf-8", page.encode())
        self.send(404, "text/plain", b"not found")

    def send(self, code, ctype, body):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("ready %d" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
