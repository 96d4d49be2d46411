#!/usr/bin/env python3
"""Stand-in for the target's Modbus TCP side, not the device itself: on 127.0.0.1:502 it answers
Write Multiple Registers (function 16) with the normal reply and prints each write, with its unit,
register address and the text held in the registers; any other function gets exception 01."""
import socketserver
import struct


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        while True:
            header = self.rfile.read(7)
            if len(header) < 7:
                return
            tid, _, length, unit = struct.unpack(">HHHB", header)
            pdu = self.rfile.read(length - 1)
            if len(pdu) < length - 1:
                return
            if pdu[0] == 16:
                address, count = struct.unpack(">HH", pdu[1:5])
                text = pdu[6:6 + 2 * count].rstrip(b"\0").decode("latin-1")
                print(f"unit {unit} wrote 0x{address:04x}: {text}", flush=True)
                reply = pdu[:5]
            else:
                reply = bytes([pdu[0] | 0x80, 1])
            self.wfile.write(struct.pack(">HHHB", tid, 0, len(reply) + 1, unit) + reply)


socketserver.ThreadingTCPServer.allow_reuse_address = True
socketserver.ThreadingTCPServer(("127.0.0.1", 502), Handler).serve_forever()
