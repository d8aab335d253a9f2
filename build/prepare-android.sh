#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths and
# compiles the app's resources together with theirs through Debian's aapt, making R for the app's
# package and for every library package. Robolectric finds the result through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # aar, folder its classes go to
    local dir=${1%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$2"
}

res=() packages=()
for aar in "$T"/aars/*/*.aar; do
    unpack "$aar" "$T/classes"
    dir=${aar%.aar}
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$T"/test-aars/*/*.aar; do
    unpack "$aar" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > "$T/test-classes/com/android/tools/test_config.properties"
