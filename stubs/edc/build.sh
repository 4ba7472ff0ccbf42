#!/bin/bash
# Builds the card terminal (EDC) stand-in stubs/edc/edc.c into the two libraries the program loads from
# lib/ of its working folder: lib/libecr_edc_package.so (edc.libecr) and lib/libcbaecr.so (edc.ecr).
# usage: bash stubs/edc/build.sh [working-folder]     (default: the project folder)
# Needs gcc and a JDK (JAVA_HOME, or the JDK of javac on the PATH). Rebuilds only when edc.c is newer.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=$(cd "${1:-$HERE/../..}" && pwd)/lib
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
[ -f "$JH/include/jni.h" ] || { echo "build.sh: no jni.h under $JH/include (set JAVA_HOME to a JDK)" >&2; exit 1; }
mkdir -p "$OUT"
build() { # build TYPE-define library-name
    if [ ! -f "$OUT/$2" ] || [ "$HERE/edc.c" -nt "$OUT/$2" ]; then
        gcc -shared -fPIC -O2 -D"$1" -I"$JH/include" -I"$JH/include/linux" \
            -o "$OUT/$2.tmp" "$HERE/edc.c" -ldl
        mv -f "$OUT/$2.tmp" "$OUT/$2"
    fi
}
build EDC_TYPE1 libecr_edc_package.so
build EDC_TYPE2 libcbaecr.so
