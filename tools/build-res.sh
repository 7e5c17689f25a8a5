#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources): unpacks the AARs that Maven copied to
# target/aar-files, puts their classes on the class path (target/classes), and runs Debian's aapt over
# the app's resources and the AARs' to write R (the app's and each AAR package's) and the resource
# package that Robolectric loads (target/resources.ap_, named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res) pkgs=()
for f in $(ls "$T"/aar-files/androidx.*.aar "$T"/aar-files/com.google.*.aar; ls "$T"/aar-files/*.aar | grep -v -e /androidx. -e /com.google.); do
    d=$T/aar/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then
        if [[ $f == *ratingdialog* ]]; then
            # RatingDialog is built on the old support library: Jetifier moves it to androidx.
            mvn -q -f tools/jetify/pom.xml dependency:build-classpath -Dmdep.outputFile="$T/jetify.cp"
            java -cp "$(cat "$T/jetify.cp")" tools/jetify/Jetify.java "$f" "$T/jetified.aar" && f=$T/jetified.aar
        fi
        mkdir -p "$d" && unzip -qo "$f" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    fi
    if [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -A src/main/assets "${res[@]}" \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cynevex.referee
PROPS
