#!/bin/bash
# Starts the POS client: the databases (loaded once, kept after), the stand-ins, the build, then the login screen.
set -e
cd "$(dirname "$0")"
bash db/setup.sh --keep
bash stubs/edc/build.sh
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP=target/pos-client-1.0.jar:target/test-classes:$(cat target/cp.txt)
# FriMi payment stand-in (stubs/java/frimi/FrimiServer.java) on 127.0.0.1:18089, unless one already answers there
(exec 3<>/dev/tcp/127.0.0.1/18089) 2>/dev/null || { java -cp "$CP" frimi.FrimiServer >target/frimi.log 2>&1 & }
exec java -cp "$CP" Login.LgFrmLoginMain
