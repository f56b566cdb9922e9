#!/bin/sh
# Builds the stand-in of the app's native library libEncryptUtils.so (EncryptUtils.c) into
# ${1:-target/native}; the JVM that runs the app (tests, run-app) needs -Djava.library.path=<that folder>.
set -eu
cd "$(dirname "$0")/../.."
OUT=${1:-target/native}
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$OUT"
if [ ! -f "$OUT/libEncryptUtils.so" ] || [ stubs/jni/EncryptUtils.c -nt "$OUT/libEncryptUtils.so" ]; then
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/libEncryptUtils.so" stubs/jni/EncryptUtils.c
fi
