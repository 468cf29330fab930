#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks each AAR copied to target/aars, puts its classes on
# the class path (main AARs in target/classes, test-only ones in target/test-classes), and runs
# Debian's aapt over the app's and the libraries' resources. aapt writes R for the app and every
# library package, and target/resources.ap_, the resource package Robolectric loads.
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar"

res_args=()
packages=()
for kind in main test; do
    classes="$target/classes"
    [ "$kind" = test ] && classes="$target/test-classes"
    for aar in "$target/aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/$(basename "$aar" .aar)"
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
        if [ "$kind" = main ] && [ -d "$dir/res" ]; then
            # What aapt v1 rejects in newer AARs: <id/> tags, formats on android: attributes in
            # declare-styleable, and forward @id/ references in layouts.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
                -e 's|<attr format="[^"]*" \(name="android:[^"]*"\)|<attr \1|g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|="@id/|="@+id/|g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
