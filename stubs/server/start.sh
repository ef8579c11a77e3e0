#!/bin/bash
# Starts the stand-in for the hospital's servers (stubs/server/src/stub/StubServer.java) in the
# background: compiles it, makes its certificate and the JVM hosts file, waits for its ports.
# Env: STUB_DATA (seed file), STUB_HTTPS_PORT (443), STUB_HTTP_PORTS (80,8081), STUB_ADDR (the loopback
# address it binds and the hosts file names, 127.0.0.1). A no-op if running.
set -e
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
OUT=$ROOT/target/stub-server
GSON=$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar
PASS=changeit
export STUB_DATA=${STUB_DATA:-$ROOT/stubs/server/data.json}
export STUB_HTTPS_PORT=${STUB_HTTPS_PORT:-443}
export STUB_HTTP_PORTS=${STUB_HTTP_PORTS:-80,8081}
export STUB_ADDR=${STUB_ADDR:-127.0.0.1}
export STUB_KEYSTORE=$OUT/keystore.p12 STUB_STOREPASS=$PASS
mkdir -p "$OUT"

if [ -f "$OUT/pid" ] && kill -0 "$(cat "$OUT/pid")" 2>/dev/null; then
  echo "stub server already running (pid $(cat "$OUT/pid"))"
  exit 0
fi

# Every host the code names (only the project's own .example hosts), and the https ones.
hosts() { grep -rhoE "\"$1://[a-zA-Z0-9.-]+(:[0-9]+)?" "$ROOT/src/main" | sed -E 's#^"[a-z]+://##; s#:[0-9]+$##' | grep '\.example$' | sort -u; }
ALL=$( (hosts https; hosts http) | sort -u)
HTTPS=$(hosts https)
{ for h in $ALL; do echo "$STUB_ADDR $h"; done; echo "127.0.0.1 localhost"; } > "$OUT/hosts"

# Self-signed certificate for the https hosts; made again when that list changes.
if [ ! -f "$OUT/keystore.p12" ] || [ "$HTTPS" != "$(cat "$OUT/https-hosts" 2>/dev/null)" ]; then
  rm -f "$OUT/keystore.p12" "$OUT/truststore.p12" "$OUT/stub.pem"
  SAN=$(echo $HTTPS | sed -E 's/([^ ]+)/dns:\1/g; s/ /,/g')
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub-server" \
    -ext "SAN=$SAN" -keystore "$OUT/keystore.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS >/dev/null 2>&1
  keytool -exportcert -rfc -alias stub -keystore "$OUT/keystore.p12" -storepass $PASS -file "$OUT/stub.pem" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file "$OUT/stub.pem" -keystore "$OUT/truststore.p12" \
    -storetype PKCS12 -storepass $PASS >/dev/null 2>&1
  echo "$HTTPS" > "$OUT/https-hosts"
fi

# A server left from before `mvn clean` removed its pid file still holds the ports with the old
# certificate: stop it.
pkill -f -- "-cp $OUT/classes:" 2>/dev/null && sleep 0.5 || true
rm -rf "$OUT/classes"
javac -encoding UTF-8 -nowarn -d "$OUT/classes" -cp "$GSON" "$ROOT"/stubs/server/src/stub/*.java

cd "$ROOT"
nohup java -Dfile.encoding=UTF-8 -cp "$OUT/classes:$GSON" stub.StubServer > "$OUT/server.log" 2>&1 &
echo $! > "$OUT/pid"

PORTS="$STUB_HTTPS_PORT ${STUB_HTTP_PORTS//,/ }"
for i in $(seq 1 100); do
  up=1
  for p in $PORTS; do (echo > /dev/tcp/$STUB_ADDR/$p) 2>/dev/null || up=0; done
  [ $up = 1 ] && { echo "stub server up (pid $(cat "$OUT/pid"), ports $PORTS, log $OUT/server.log)"; exit 0; }
  if ! kill -0 "$(cat "$OUT/pid")" 2>/dev/null; then break; fi
  sleep 0.2
done
echo "stub server failed to start:" >&2
tail -20 "$OUT/server.log" >&2
kill "$(cat "$OUT/pid")" 2>/dev/null || true
rm -f "$OUT/pid"
exit 1
