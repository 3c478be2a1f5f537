#!/bin/bash
# Unpacks the AAR dependencies into target/classes and makes R and the resource APK with Debian's aapt.
set -e
T=target; A=$T/aar
rm -rf $A $T/r; mkdir -p $A $T/r $T/classes $T/test-classes/com/android/tools
RES=(-S src/main/res); PKGS=()
for f in $T/aars/*.aar; do
    d=$A/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
        [ -f $j ] && unzip -qo $j -d $T/classes
    done
    rm -f $T/classes/module-info.class
    if [ -d $d/res ]; then
        # aapt v1 can't read some newer resource syntax
        find $d/res -name '*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g; s#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' {} +
        find $d/res -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        RES+=(-S $d/res)
    fi
    [ -s $d/R.txt ] && PKGS+=($(sed -nE 's/.*package="([^"]*)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" -A src/main/assets -J $T/r \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
