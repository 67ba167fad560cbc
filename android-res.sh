#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs into target/aar/<scope>/.
#  1. unzips each AAR; its classes.jar (and libs/*.jar) go into target/classes (test-scope AARs:
#     target/test-classes), so kotlinc, javac and surefire see them (Maven puts no AAR on a class path);
#  2. aapt over app res + every AAR's res -> R.java for the app and for every library package
#     (target/generated-sources/r) and the binary resource apk target/resources.ap_;
#  3. writes the test_config.properties Robolectric reads to find the app's manifest and resources.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FW" ] \
  || { echo "need: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

res=() pkgs=()
rm -rf "$T/aar-x"
for aar in "$T"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")"); d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d" "$T/classes" "$T/test-classes" && unzip -qo "$aar" -d "$d"
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  [ "$scope" = test ] && continue
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  # an R class is needed for every library whose code uses resources (non-empty R.txt)
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$FW" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.privaren.activecallrecorder
PROPS
