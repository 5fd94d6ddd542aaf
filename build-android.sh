#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): javac and Surefire can't read
# AARs, so each AAR that copy-dependencies put in target/aar/{main,test} is unpacked, and its
# classes.jar and libs/*.jar go into the classes folder of its scope. Debian's aapt then makes R
# (the app's and every main AAR's package) and the resources apk from the app's res/ and assets/
# and the main AARs' res/. Usage: build-android.sh FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
out=target/aar/unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p target/generated-sources/r target/classes target/test-classes

unpack() { # scope classes-folder
    for aar in target/aar/$1/*.aar; do
        name=$(basename "$aar" .aar)
        [ "$1" = test ] && [ -d "$out/main/$name" ] && continue
        mkdir -p "$out/$1/$name" && unzip -qo "$aar" -d "$out/$1/$name"
        for jar in "$out/$1/$name"/classes.jar "$out/$1/$name"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack main target/classes
unpack test target/test-classes

# Debian's aapt (API 29) rejects android:lStar and aapt2's <id name="x"/>: patch the copies.
find "$out/main" -path '*/res/*' -name '*.xml' -exec sed -i \
    -e 's/ android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"\/>/d' \
    -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +

res=(-S src/main/res)
packages=()
for dir in "$out"/main/*; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -A src/main/assets -I "$framework" -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$extra"
