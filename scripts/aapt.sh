#!/bin/sh
# Run by exec-maven-plugin from the module basedir:  sh scripts/aapt.sh <project.build.directory>
# 1. unzips each AAR copied by dependency:copy-dependencies (target/aar, target/aar-test)
#    and unzips its classes.jar + libs/*.jar into target/classes (target/test-classes for test AARs);
# 2. aapt v1 packages src/main/res + every main AAR's res -> R.java for the app and for each
#    library package (--extra-packages), target/resources.ap_;
# 3. writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
set -eu
B=$(pwd); T=$(cd "$1" && pwd)
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
S=""; P=""
for f in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  [ -f "$f" ] || continue
  d="$T/aars/$(basename "$f" .aar)"; rm -rf "$d"; unzip -qo "$f" -d "$d"
  case "$f" in */aar-test/*) out="$T/test-classes";; *) out="$T/classes"
    [ -d "$d/res" ] && S="$S -S $d/res"
    P="$P${P:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)";;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
done
A=""; [ -d "$B/src/main/assets" ] && A="-A $B/src/main/assets"   # aapt fails on a missing -A dir (git drops empty dirs)
aapt package -f -m --auto-add-overlay --extra-packages "$P" \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $S $A \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_custom_package=com.valbedor.dayishi.clerk
PROPS
