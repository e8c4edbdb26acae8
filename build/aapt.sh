#!/usr/bin/env bash
# Unpacks the AARs onto the class path, runs aapt for R and the resources apk, and writes the
# test config through which Robolectric finds them. Called by the pom: aapt.sh BASEDIR BUILDDIR
set -euo pipefail
base=$1; out=$2
cd "$base"
rm -rf "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/empty"
res_args=(-S src/main/res)
pkgs=com.talvonix.cidian
unpack() { # aar-file classes-dir
  local name dir
  name=$(basename "$1" .aar); dir="$out/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
  fi
  true
}
for a in $(ls "$out"/aars/main/*.aar | sort); do
  unpack "$a" "$out/classes"
  d="$out/aar/$(basename "$a" .aar)"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$p"
  fi
done
for a in $(ls "$out"/aars/test/*.aar | sort); do
  [ -f "$out/aars/main/$(basename "$a")" ] || unpack "$a" "$out/test-classes"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$pkgs" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.talvonix.product
PROPS
