#!/bin/sh
# Android part of the Maven build, run by exec-maven-plugin in generate-sources.
# Environment: TARGET, CLASSES, TEST_CLASSES, MANIFEST, RES, ASSETS, FRAMEWORK_RES, JAR
#  1. unpacks each AAR that maven-dependency-plugin copied to $TARGET/aar/main and $TARGET/aar/test
#  2. copies the classes of its classes.jar into $CLASSES (main) or $TEST_CLASSES (test)
#  3. runs aapt once: R.java for the app and for every AAR's package, and the resource apk
#     (with the app's assets when the ASSETS folder exists)
#  4. writes Robolectric's com/android/tools/test_config.properties
set -eu

command -v aapt >/dev/null 2>&1 || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

AAR="$TARGET/aar"
R_DIR="$TARGET/generated-sources/r"
APK="$TARGET/robolectric/resources.ap_"

# 1 + 2
unpack() { # $1 = folder of .aar files, $2 = classes directory
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    [ -f "$dir/.unpacked" ] && [ "$dir/.unpacked" -nt "$aar" ] && continue
    rm -rf "$dir" "$dir.classes"
    mkdir -p "$dir" "$dir.classes"
    (cd "$dir" && "$JAR" xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
      (cd "$dir.classes" && "$JAR" xf "$dir/classes.jar" && rm -rf META-INF)
      cp -R "$dir.classes/." "$2/"
    fi
    rm -rf "$dir.classes"
    touch "$dir/.unpacked"
  done
}
unpack "$AAR/main" "$CLASSES"
unpack "$AAR/test" "$TEST_CLASSES"

# 3: the app's res first (it wins), then each AAR's res as an overlay; an R class per AAR package
set -- -S "$RES"
# the app's own code also reads its resources through these R packages
packages="com.lantalio.atom.browser.base:com.lantalio.hy.base:qunar.sdk.pay"
for aar in "$AAR"/main/*.aar; do
  [ -e "$aar" ] || continue
  dir="${aar%.aar}"
  [ -d "$dir/res" ] && set -- "$@" -S "$dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case ":$packages:" in
    *":$pkg:"*) ;;
    *) packages="${packages:+$packages:}$pkg" ;;
  esac
done
[ -d "$ASSETS" ] && set -- "$@" -A "$ASSETS"

stamp="$TARGET/aapt.stamp"
changed() { [ -e "$1" ] && [ -n "$(find "$1" -newer "$stamp" | head -n 1)" ]; }
if [ ! -f "$stamp" ] || [ ! -f "$APK" ] || changed "$MANIFEST" || changed "$RES" || changed "$ASSETS" || changed "$AAR/main"; then
  tmp="$TARGET/aapt-tmp"
  rm -rf "$tmp"
  mkdir -p "$tmp/r" "$R_DIR" "$(dirname "$APK")"
  aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" -I "$FRAMEWORK_RES" "$@" \
    --extra-packages "$packages" \
    -J "$tmp/r" -F "$tmp/resources.ap_"
  # copy only the R.java files whose content changed, so javac is not re-run for nothing
  (cd "$tmp/r" && find . -name '*.java') | while read -r f; do
    if ! cmp -s "$tmp/r/$f" "$R_DIR/$f"; then
      mkdir -p "$(dirname "$R_DIR/$f")"
      cp "$tmp/r/$f" "$R_DIR/$f"
    fi
  done
  mv "$tmp/resources.ap_" "$APK"
  rm -rf "$tmp"
  touch "$stamp"
fi

# 4: Robolectric (binary resources mode) reads this from the test class path
mkdir -p "$TEST_CLASSES/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$MANIFEST" "$APK" \
  > "$TEST_CLASSES/com/android/tools/test_config.properties"
