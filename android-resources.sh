#!/bin/sh
# Run by Maven in generate-sources: unpacks the aars that copy-dependencies put in target/aar, puts
# their classes in target/classes, makes R with aapt and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
top=$(pwd)
res=""
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir" target/classes
    (cd "$dir" && jar xf "$top/$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd target/classes && jar xf "$top/$jar"); fi
    done
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.privara.hairstyle.teen.hair.haircut
END
