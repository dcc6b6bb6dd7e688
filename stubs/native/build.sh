# Stand-in build: compiles engine.c once per library that the Java loads, each with only its part.
# $1: the JDK's include folder (jni.h), $2: the output folder (target/native).
set -e
mkdir -p "$2"
for lib in mediacodec mediatrans ipl androiditnaso; do
    gcc -shared -fPIC -O2 -Wall -I"$1" -I"$1/linux" -DLIB_$lib -o "$2/lib$lib.so" "$(dirname "$0")/engine.c"
done
