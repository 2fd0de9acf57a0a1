#!/usr/bin/env bash
# Resources for the build: puts the AARs' classes on the class paths, runs aapt over src/main/res and
# the AARs' res/ to make the R classes and the resource apk, and writes Robolectric's test_config.
# Usage: resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)

# R packages that the code imports besides the app's own (com.beeasy.toppay); vn.ai.faceauth.sdk keeps its own R.java
packages=com.dalveren.leego.renderv3:com.dalveren.friends:com.dalveren.chat.sdk:com.facebook:com.facebook.react:com.horcrux.svg:com.dalveren.leego.dre.vlayout

unpack() { # unpack AAR file $1 into a folder beside it, and its jars into $2, once
  local aar=${1%.aar} out=$2
  [ -f "$aar/.unpacked" ] && return 0
  mkdir -p "$aar" "$out"
  unzip -qo "$1" -d "$aar"
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  # aapt (v1) reads neither <id name=".."/>, a format on an android: attribute, nor an @id/ before its @+id/
  if [ -d "$aar/res" ]; then
    find "$aar/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -E -i \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  fi
  touch "$aar/.unpacked"
}

res=()
for aar in "$target"/aars/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$target/classes"
  aar=${aar%.aar}
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res+=(-S "$aar/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then packages="$packages:$pkg"; fi
done
# AARs that only the tests use (androidx.test:monitor, from Robolectric)
for aar in "$target"/aars-test/*.aar; do
  [ -f "$aar" ] || continue
  if [ -f "$target/aars/$(basename "$aar")" ]; then continue; fi
  unpack "$aar" "$target/test-classes"
done

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/test-config/com/android/tools"
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

# aapt (v1) knows no res/navigation: the navigation graphs lie in res/xml, and R.navigation names them by their xml ids
nav=$(grep -l '<navigation' "$base"/src/main/res/xml/*.xml 2>/dev/null || true)
if [ -n "$nav" ]; then
  for r in $(find "$target/generated-sources/r" -name R.java); do
    { head -n -1 "$r"; echo "    public static final class navigation {"
      for f in $nav; do
        awk -v n="$(basename "$f" .xml)" '/ class xml /{x=1} x && index($0, " int " n "=") {print; exit}' "$r"
      done
      echo "    }"; echo "}"; } > "$r.new"
    mv "$r.new" "$r"
  done
fi

cat > "$target/test-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.beeasy.toppay
EOF
