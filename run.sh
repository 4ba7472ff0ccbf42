#!/bin/bash
# Starts the POS client: the databases (loaded once, kept after), the stand-ins, the build, then the login screen.
set -e
cd "$(dirname "$0")"
bash db/setup.sh --keep
bash stubs/edc/build.sh
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP=target/pos-client-1.0.jar:target/test-classes:$(cat target/cp.txt)
FRIMI_STUB_START
exec java -cp "$CP" Login.LgFrmLoginMain
