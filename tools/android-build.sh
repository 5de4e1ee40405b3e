#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs that Maven copied into
# target/aars, puts their classes on the class paths, and runs Debian's aapt over the app's and
# their resources, which gives every R class and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/unpacked-aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_dirs=()
packages=(com.quatatia.base)
for scope in compile runtime provided test; do
    for aar in "$T/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$T/unpacked-aars/$(basename "$aar" .aar)"
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        out="$T/classes"
        [ "$scope" = test ] && out="$T/test-classes"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ "$scope" != test ] && [ -d "$dir/res" ]; then
            # aapt knows API 29 and aapt1 syntax only.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
                -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
            res_dirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_dirs[@]}" "${assets[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
