#!/usr/bin/env bash
# Prepares what the stand-in servers need, in the folder given as first argument: a hosts file that
# maps the servers' host names to a loopback address (second argument, default 127.0.0.1; the JVM
# reads it through -Djdk.net.hosts.file), a self-signed certificate for those names (server.p12,
# used by the stand-ins) and a trust store holding it (truststore.p12, -Djavax.net.ssl.trustStore).
set -euo pipefail
dir=$1
ip=${2:-127.0.0.1}
hosts=(api.tvbox.example api.aurora.example)
mkdir -p "$dir"
{ echo "127.0.0.1 localhost"; for h in "${hosts[@]}"; do echo "$ip $h"; done; } > "$dir/hosts"
san=$(printf 'dns:%s,' "${hosts[@]}")
if [ ! -f "$dir/truststore.p12" ] || [ "$(cat "$dir/names" 2>/dev/null)" != "$san" ]; then
  rm -f "$dir/server.p12" "$dir/server.crt" "$dir/truststore.p12"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=${hosts[0]}" \
    -ext "SAN=${san%,}" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -noprompt
  keytool -exportcert -alias stub -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
  keytool -importcert -alias stub -file "$dir/server.crt" -keystore "$dir/truststore.p12" \
    -storetype PKCS12 -storepass changeit -noprompt
  echo "$san" > "$dir/names"
fi
