#!/bin/bash
# Starts the backend stand-in alone on 127.0.0.1: bash stubs/backend/run.sh [port] (default 18080).
set -e
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/backend.cp -Dmdep.includeScope=test
exec java -cp "target/test-classes:target/classes:$(cat target/backend.cp)" backend.ShopServer "${1:-18080}" stubs/backend/shop-data.json
