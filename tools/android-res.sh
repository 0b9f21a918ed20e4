#!/bin/bash
# generate-sources step of the app module: runs Debian aapt (v1) over the app's res/ + every AAR's res/,
# producing R.java for the app, for the force-action package and for each library package, resources.ap_
# for Robolectric, and com/android/tools/test_config.properties on the test classpath.
# $1 = project root (src/main/...), $2 = app module build dir, $3 = framework-res.apk, $4 = app package,
# $5 = the project's other R packages (colon separated)
set -euo pipefail
SRC=$1/src/main; T=$2; FW=$3; PKG=$4; OWN=$5
GEN=$T/generated-sources/r
OUT=$T/android
X=$T/aar-x/main
mkdir -p "$OUT" "$X" "$T/test-classes/com/android/tools"

res_args=(); pkgs=("$OWN")
for f in "$T"/aar-files/main/*.aar; do
  [ -f "$f" ] || continue
  d="$X/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # a library needs its own R class at runtime iff its R.txt is non-empty
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then pkgs+=("$p"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=()
if [ -d "$SRC/assets" ]; then asset_args=(-A "$SRC/assets"); fi

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$SRC/AndroidManifest.xml" \
  -I "$FW" \
  -S "$SRC/res" "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$SRC/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
