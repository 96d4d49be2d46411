#!/usr/bin/env bash
# Stand-in for the target device, not the device itself: serves the built applet over HTTP on
# 127.0.0.1:80, the config folder over FTP on 127.0.0.1:21 (user and password as PanelMain names
# them) and the Modbus TCP stand-in on 127.0.0.1:502, until Ctrl-C.
# Usage: stubs/target.sh [FOLDER]  (the FTP root; default target/device, whose data/email/ holds the config)
set -e
cd "$(dirname "$0")/.."
root=${1:-target/device}
mkdir -p "$root/data/email"
trap 'kill $(jobs -p)' EXIT
python3 -m http.server 80 --bind 127.0.0.1 --directory target/www &
/usr/bin/python3 -m pyftpdlib -i 127.0.0.1 -p 21 -w -u root -P PASSWORD_PLACEHOLDER -d "$root" &
python3 stubs/modbus_device.py &
wait
