#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AAR libraries onto the class paths, compiles the
# resources with Debian's aapt into R.java and target/resources.ap_, and makes the key pair and
# trust store of the backend stand-in (stubs/backend) for the host names in stubs/hosts.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# Unpacks each AAR of $1 into $T/aar and its jars into $2; a changed AAR set clears $2 first.
unpack() {
    local aars=$1 classes=$2 stamp="$2.aars"
    local now; now=$(ls "$aars" 2>/dev/null || true)
    if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$now" ]; then
        rm -rf "$classes"
    fi
    mkdir -p "$classes"
    for aar in "$aars"/*.aar; do
        [ -e "$aar" ] || continue
        local dir="$T/aar/$(basename "$aars")/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
            # aapt v1 does not read aapt2's <id name="x"/> in values files.
            find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
    done
    echo "$now" > "$stamp"
}

unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

res_args=()
packages=()
for dir in "$T"/aar/aars/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

if [ ! -f "$T/truststore.p12" ]; then
    san=$(grep -v '^#' stubs/hosts | awk 'NF && $2 != "localhost" {print "dns:" $2}' | paste -sd, -)
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=backend stand-in" -ext "san=$san,dns:localhost,ip:127.0.0.1" \
        -keystore "$T/backend.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias backend -keystore "$T/backend.p12" -storepass changeit -file "$T/backend.cer"
    keytool -importcert -noprompt -alias backend -file "$T/backend.cer" \
        -keystore "$T/truststore.p12" -storetype PKCS12 -storepass changeit
fi
