# Stand-in for the report server: answers each request and prints what it received.
import http.server


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        print(self.path, flush=True)
        self.send_response(200)
        self.end_headers()


http.server.HTTPServer(("127.0.0.1", 8765), Handler).serve_forever()
