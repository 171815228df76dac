#!/bin/bash
# Unpacks the AARs' classes into target/classes and compiles the app's and the AARs' resources
# with Debian's aapt into R sources and target/resources.ap_ (read by Robolectric).
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
for a in target/aar/*.aar; do n=${a%.aar}; [ -d "$n" ] || unzip -qo "$a" -d "$n"; done
S=""; P=""
for d in target/aar/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && (cd target/classes && unzip -qo "../../$j" -x 'META-INF/*' 2>/dev/null || true); done
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
# Robolectric's own AARs (androidx.test) go on the test class path only
for a in target/aar-test/*.aar; do [ -f "$a" ] && (cd target/test-classes && unzip -qo "../../$a" classes.jar -d /tmp/aar-$$ && unzip -qo /tmp/aar-$$/classes.jar -x 'META-INF/*' 2>/dev/null; rm -rf /tmp/aar-$$) || true; done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.welverex.sns
EOT
