#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs that copy-dependencies put in
# target/aar (main) and target/aar-test (test), puts their classes on the class path, and lets
# aapt make R for the app and for each AAR with resources. Writes Robolectric's test_config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] || { echo "prepare: $fw missing (apt-get install aapt android-framework-res)"; exit 1; }
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar-x"
res_args=(); pkgs="com.daltalix.base:com.daltalix.fhrinstruments.im"
for dir in aar aar-test; do
  [ -d "$t/$dir" ] || continue
  out=$t/classes; [ "$dir" = aar-test ] && out=$t/test-classes
  for a in "$t/$dir"/*.aar; do
    [ -f "$a" ] || continue
    x=$t/aar-x/$(basename "$a" .aar)
    [ -d "$x" ] || unzip -qo "$a" -d "$x"
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qn "$j" -x "META-INF/*" -d "$out" >/dev/null 2>&1 || true; }
    done
    if [ "$dir" = aar ] && [ -d "$x/res" ] && [ -s "$x/R.txt" ]; then
      res_args+=(-S "$x/res")
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I "$fw" -J "$t/generated-sources/r" --extra-packages "$pkgs" -F "$t/resources.ap_"
# aapt writes a Manifest class for the declared permission; the checked-in copy is that class
rm -f "$t/generated-sources/r/cn/com/daltalix/angeldoctor/hosptial/Manifest.java"
cfg=$t/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=cn.com.daltalix.angeldoctor.hosptial
CFG
