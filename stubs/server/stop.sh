#!/bin/bash
# Stops the stub server that start.sh started (pid in target/stub-server/pid).
OUT=$(cd "$(dirname "$0")/../.." && pwd)/target/stub-server
[ -f "$OUT/pid" ] || { echo "stub server not running"; exit 0; }
PID=$(cat "$OUT/pid")
if kill "$PID" 2>/dev/null; then
  for i in $(seq 1 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
  echo "stub server stopped (pid $PID)"
else
  echo "stub server not running"
fi
rm -f "$OUT/pid"
