#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes, their resources are linked with src/main/res by aapt, which writes R for the
# app's packages and for each AAR's package, and the resource table that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
# one run at a time: runs share target/aar and the generated R
exec 9>"$target/.android-res.lock"
flock 9
rm -rf "$target/aar"
res_args=()
# R packages: those imported, and those of files that use their own package's R unimported
packages=$( (grep -rhoE '^import [a-zA-Z0-9_.]+\.R(\$[a-z]+)?;' src stubs 2>/dev/null \
  | sed -E 's/^import (.*)\.R(\$[a-z]+)?;/\1/';
  for f in $(grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' src/main/java stubs/main 2>/dev/null); do
    grep -qE '^import [a-zA-Z0-9_.]+\.R;' "$f" || sed -nE 's/^package ([a-zA-Z0-9_.]+);.*/\1/p' "$f"
  done) | sort -u | grep -vx com.bravatro.assemble || true)
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir="$target/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=$'\n'$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
# SmartRefreshLayout's kernel is built on the old support library: map it to androidx (jetifier's job)
asm=${ASM_REPO:-$HOME/.m2/repository}/org/ow2/asm
java -cp "$asm/asm/9.11.1/asm-9.11.1.jar:$asm/asm-commons/9.11.1/asm-commons-9.11.1.jar" build/Jetify.java \
  "$target/classes" com/scwang/smart/refresh/layout
extra=$(echo "$packages" | grep -v '^$' | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
