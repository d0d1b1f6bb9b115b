#!/bin/sh
# Called by Maven (generate-sources) after maven-dependency-plugin has copied the AARs into
# target/aar/main (runtime) and target/aar/test (test only). It extracts each AAR's classes into
# target/classes or target/test-classes, compiles src/main/res (app and com.mirevik.protocal) with
# the AARs' res by aapt into R.java and target/resources.ap_, and writes Robolectric's test_config.
set -eu
BASE=$(cd "$(dirname "$0")/.." && pwd)
T=$BASE/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || { echo "apt-get install -y aapt android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
for a in "$T"/aar/*/*.aar; do
  [ -f "$a" ] || continue
  rm -rf "${a%.aar}"; mkdir -p "${a%.aar}"; (cd "${a%.aar}" && jar xf "$a")
  # aapt v1 does not know the <id name="x"/> shorthand
  [ -d "${a%.aar}/res" ] && find "${a%.aar}/res" -path '*/values*' -name '*.xml' \
    -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
done
extract() { # $1 = unpacked AAR, $2 = class folder
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
  done; return 0
}
RES_ARGS=""; PKGS=com.mirevik.protocal
for d in "$T"/aar/main/*/; do
  extract "$d" "$T/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS="$RES_ARGS -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
for d in "$T"/aar/test/*/; do [ -d "$d" ] && extract "$d" "$T/test-classes"; done

aapt package -f --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" $RES_ARGS \
  -A "$BASE/src/main/assets" -I "$FRAMEWORK" --extra-packages "$PKGS" \
  -m -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=org.valneno.menu.all
PROPS
