#!/usr/bin/env bash
# Does an Android build's resource part for Maven: unpacks the AARs, rewrites the support-library one to androidx,
# links all resources with aapt (final-id R classes) and puts the AARs' classes on the class paths.
# Usage: android.sh <aar class path> <test aar class path> <jetifier class path> <framework-res.apk>
set -euo pipefail
aars=$1 test_aars=$2 jetifier=$3 framework=$4
out=target/aar
rm -rf "$out" target/generated-sources/r && mkdir -p "$out" target/generated-sources/r target/classes target/test-classes
res_args=() packages=tr.com.cyriro.lib
unpack() { # <aar> <classes dir>
    local dir=$out/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    if [[ $dir == *expandablerecyclerview* ]]; then
        java -cp "$jetifier" build/Jetify.java "$dir/classes.jar" "$dir/classes-androidx.jar"
        mv "$dir/classes-androidx.jar" "$dir/classes.jar"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 reads no aapt2-era syntax: rewrite the unpacked copies
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
}
IFS=: read -ra list <<< "$aars"
for aar in "${list[@]}"; do [ -n "$aar" ] && unpack "$aar" target/classes; done
IFS=: read -ra list <<< "$test_aars"
for aar in "${list[@]}"; do [ -n "$aar" ] && unpack "$aar" target/test-classes; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J target/generated-sources/r --extra-packages "$packages" -F target/resources.ap_
