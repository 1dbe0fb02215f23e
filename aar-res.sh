#!/usr/bin/env bash
# Unpacks the AARs copied by maven-dependency-plugin onto the class paths and builds R and the
# resource apk with Debian's aapt (see README).
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
res=(-S src/main/res)
packages=()
for scope in main test; do
    out=$T/classes
    if [ $scope = test ]; then out=$T/test-classes; fi
    for aar in "$T"/aar/$scope/*.aar; do
        name=$(basename "$aar" .aar)
        if [ $scope = test ] && [ -e "$T/aar/main/$name.aar" ]; then continue; fi
        x=$T/aar-x/$name
        mkdir -p "$x"
        (cd "$x" && jar xf "$aar")
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do
            if [ -e "$jar" ]; then (cd "$out" && jar xf "$jar"); fi
        done
        if [ $scope = main ]; then
            if [ -d "$x/res" ]; then res+=(-S "$x/res"); fi
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" \
    -A src/main/assets -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.apk"
