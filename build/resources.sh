#!/usr/bin/env bash
# Explodes the AAR dependencies onto the class paths and makes R and the resource package with aapt.
# Called by the pom in generate-sources; the AARs were copied there by dependency:copy-dependencies.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar"
res_args=()
packages=()
if [ ! -f "$T/aar/.stamp" ] || [ pom.xml -nt "$T/aar/.stamp" ]; then
  explode=1
else
  explode=0
fi
while IFS= read -r aar; do
  rel=${aar#$T/aars/all/}
  dest="$T/aar/$(dirname "$rel" | tr / .)"
  if [ -f "$T/aars/main/$rel" ]; then out="$T/classes"; else out="$T/test-classes"; fi
  if [ "$explode" = 1 ]; then
    rm -rf "$dest"
    unzip -q -o "$aar" -d "$dest"
    for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
    done
  fi
  [ "$out" = "$T/classes" ] || continue
  # androidx is only on the class path for EasyPermissions; the support library holds the resources
  case "$rel" in androidx/*) continue;; esac
  if [ -d "$dest/res" ] && [ -n "$(ls -A "$dest/res")" ]; then res_args+=(-S "$dest/res"); fi
  if [ -s "$dest/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dest/AndroidManifest.xml" | head -1)")
  fi
done < <(find "$T/aars/all" -name '*.aar' | sort)
touch "$T/aar/.stamp"
extra=$(printf '%s\n' "${packages[@]}" com.youzan.sdk.hybrid com.prirator.yohoview com.prirator.livevideo me.nereo.multi_image_selector | sort -u | paste -sd: -)
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  --custom-package com.telvorix.mars --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/mars.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/mars.ap_
android_custom_package=com.telvorix.mars
PROPS
# the project ships its own com.telvorix.mars.Manifest
rm -f "$T/generated-sources/r/com/telvorix/mars/Manifest.java"
