#!/bin/sh
# Starts the stand-in IM/push server (ImServer) on 127.0.0.1.
# usage: stubs/im-server/run.sh [port] [datafile]
# The class path comes from $IM_SERVER_CP (the compiled stubs/im-server classes, the app's classes with
# com.garterex.im.protocol and com.garterex.push.protocol, mina-core, slf4j-api and fastjson); by default
# the Maven build's target/test-classes, target/classes and target/test-classpath.txt.
DIR=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$DIR/../.." && pwd)
if [ -z "$IM_SERVER_CP" ]; then
  IM_SERVER_CP="$ROOT/target/test-classes:$ROOT/target/classes"
  [ -f "$ROOT/target/test-classpath.txt" ] && IM_SERVER_CP="$IM_SERVER_CP:$(cat "$ROOT/target/test-classpath.txt")"
fi
# The trust store of the test network (tools/make-test-net.sh) lets it ask the trade stand-in about its accounts.
NET="$ROOT/target/test-net"
exec java -Djavax.net.ssl.trustStore="$NET/truststore.p12" -Djavax.net.ssl.trustStorePassword=changeit \
  -Djavax.net.ssl.trustStoreType=PKCS12 -cp "$IM_SERVER_CP" ImServer "${1:-9000}" "${2:-$DIR/users.json}"
