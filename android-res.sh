#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes, makes R and the resource package with Debian's aapt,
# writes Robolectric's test_config.properties, and builds the stand-ins for the vendor's native libraries
# (stubs/native) with gcc for the JDK in JAVA_HOME into target/native, which surefire gives as java.library.path,
# and the stand-in server's certificate with the JDK's keytool into target/standin.
# Usage: android-res.sh <target dir> <app package> <framework-res.apk> [packages of stubs/ that use stubs/res]
set -euo pipefail
target=$1 pkg=$2 framework=$3 stub_packages=${4:-}
base=$(cd "$(dirname "$0")" && pwd)
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=com.bramenia.cloudtv_5g${stub_packages:+:$stub_packages}
[ -d "$base/stubs/res" ] && res_args+=(-S "$base/stubs/res")
for aar in "$target"/aar/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$target/classes"; fi
        done
        # aapt v1 rejects <id name="x"/> in values files, a format given again to a framework attribute,
        # and an @id/ used before its @+id/ in a layout: rewrite them in the unpacked copy.
        if [ -d "$dir/res" ]; then
            grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' || true
            grep -rl '<attr format="[^"]*" name="android:' "$dir/res" | xargs -r sed -i -E 's|<attr format="[^"]*" name="android:|<attr name="android:|g' || true
            grep -rl '"@id/' "$dir/res" --include='*.xml' | grep /layout | xargs -r sed -i 's|"@id/|"@+id/|g' || true
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework" --custom-package "$pkg" --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=$pkg
EOF

mkdir -p "$target/native"
for source in "$base"/stubs/native/*.c; do
    gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
        -o "$target/native/lib$(basename "$source" .c).so" "$source" -lpthread
done

# The stand-in server's certificate (stubs/server): one key for every https host that the app's code names, made
# again when that list changes; server.p12 holds the key, trust.p12 the certificate that the JVM is given to trust.
standin=$target/standin
hosts=$(grep -rhoE 'https://[A-Za-z0-9.-]+' "$base/src/main/java" | sed 's|https://||' | sort -u | sed 's/^/dns:/' | paste -sd, -)
if [ "$(cat "$standin/hosts" 2>/dev/null)" != "$hosts" ]; then
    rm -rf "$standin" && mkdir -p "$standin"
    "$JAVA_HOME/bin/keytool" -genkeypair -keystore "$standin/server.p12" -storetype PKCS12 -storepass standin -alias standin \
        -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" -ext "SAN=$hosts" >/dev/null 2>&1
    "$JAVA_HOME/bin/keytool" -exportcert -keystore "$standin/server.p12" -storepass standin -alias standin -file "$standin/server.cer" >/dev/null 2>&1
    "$JAVA_HOME/bin/keytool" -importcert -noprompt -keystore "$standin/trust.p12" -storetype PKCS12 -storepass standin \
        -alias standin -file "$standin/server.cer" >/dev/null 2>&1
    echo "$hosts" > "$standin/hosts"
fi
