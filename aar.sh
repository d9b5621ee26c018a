#!/bin/bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path: this unpacks each AAR that
# copy-dependencies put in target/aars, puts its classes in target/classes, and passes its res/ with
# the app's to aapt, which writes the R classes and the resources apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
packages=()
for aar in $t/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d $t/classes; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 takes no <id name="x"/>.
        find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=jaldemex.seeit
EOF
