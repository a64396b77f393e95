#!/usr/bin/env bash
# Expands the AARs that Maven copied to target/aar into class folders, and makes R and the
# resource APK with Debian's aapt; Robolectric reads the APK through test_config.properties.
set -euo pipefail
top=$(pwd)
t=$top/target
res=(-S src/main/res)
for kind in main test; do
    out=$t/classes
    [ $kind = test ] && out=$t/test-classes
    mkdir -p "$out"
    for aar in "$t"/aar/$kind/*.aar; do
        dir=$t/aar/$kind/$(basename "$aar" .aar)
        rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        [ $kind = main ] && [ -d "$dir/res" ] && res+=(-S "$dir/res")
    done
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.mediacompat:android.support.coordinatorlayout \
    -F "$t/resources.ap_" "${res[@]}"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=velririx.metronome
PROPS
