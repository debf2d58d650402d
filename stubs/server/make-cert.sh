#!/bin/bash
# Part of the backend stand-in: makes its TLS certificate for every host name in stubs/server/hosts, and a trust
# store holding it for the app's JVM (run by the build; see README).
set -e
dir=$1
here=$(cd "$(dirname "$0")" && pwd)
[ -f "$dir/trust.p12" ] && [ "$dir/trust.p12" -nt "$here/hosts" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/trust.p12" "$dir/server.cer"
san=$(grep -v '^#' "$here/hosts" | tr -s ' \t' '\n' | grep -v '^[0-9.:]*$' | sort -u | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$san" 2>/dev/null
keytool -exportcert -keystore "$dir/server.p12" -storepass changeit -alias server -file "$dir/server.cer" 2>/dev/null
keytool -importcert -noprompt -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit -alias server \
    -file "$dir/server.cer" 2>/dev/null
