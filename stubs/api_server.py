#!/usr/bin/env python3
# Stand-in for the SDK's API server, which can't be had here: it answers only the calls the SDK
# makes. GET bricks_api/site_id looks the Bearer public key up in keys.txt beside this file;
# POST sdk_analytics/tracks prints each track. Usage: python3 stubs/api_server.py PORT
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

KEYS = Path(__file__).with_name("keys.txt")


def site_id_of(public_key):
    for line in KEYS.read_text().splitlines():
        fields = line.split()
        if len(fields) == 2 and fields[0] == public_key:
            return fields[1]
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path != "/bricks_api/site_id":
            return self.reply(404, {})
        public_key = self.headers.get("Authorization", "").removeprefix("Bearer ").strip()
        if not public_key:
            return self.reply(401, {"message": "no public key"})
        site_id = site_id_of(public_key)
        self.reply(200, {"site_id": site_id} if site_id else {})

    def do_POST(self):
        if self.path != "/sdk_analytics/tracks":
            return self.reply(404, {})
        body = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        for track in body["tracks"]:
            user = track["user"]
            sys.stdout.write(f"track {track['path']} type={track['type']}"
                  f" site_id={track['application']['site_id']}"
                  f" session={user['melidata_session_id']} uid={user['uid']}"
                  f" connectivity={track['device']['connectivity_type']}\n")
            sys.stdout.flush()
        self.reply(200, {})

    def reply(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
