#!/usr/bin/env bash
# Unpacks each .aar: its classes.jar and libs/*.jar into the classes folder, the rest (res/, R.txt,
# AndroidManifest.xml) under the unpack folder, with res/ patched for Debian's aapt 1.
set -euo pipefail
aars=$1 out=$2 classes=$3
rm -rf "$out"; mkdir -p "$out" "$classes"
: > "$out/packages.txt"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' 'module-info.class'
      # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module
      unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || true
    fi
  done
  if [ -d "$dir/res" ]; then
    # aapt2-only tag and the attribute aapt 1 does not know
    { grep -rlE '<id name=|android:lStar' "$dir/res" || true; } | while read -r f; do
      sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g; /<attr name="android:lStar"/d; /android:lStar=/d' "$f"
    done
  fi
  if [ -s "$dir/R.txt" ]; then
    sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$out/packages.txt"
  fi
done
