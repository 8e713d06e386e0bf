#!/bin/sh
# Starts the stand-in for the app's trade backend (ApiServer.java, seeded from seed.json) on 127.0.0.1:443 with the
# certificate of the test network (tools/make-test-net.sh). Needs a build first: `mvn test-compile` puts ApiServer in
# target/test-classes and makes target/test-net. The SMS codes it sends are printed on stdout.
# Usage: stubs/api-server/start.sh [port]
cd "$(dirname "$0")/../.." || exit 1
FASTJSON=${M2_REPO:-$HOME/.m2/repository}/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar
exec java -cp "target/test-classes:$FASTJSON" ApiServer target/test-net/server.p12 "${1:-443}" stubs/api-server/seed.json
