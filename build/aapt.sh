#!/usr/bin/env bash
# Makes R.java for the app and for each library package with resources, and the resource
# package Robolectric loads, with Debian's aapt 1 against Debian's framework-res.apk.
set -euo pipefail
manifest=$1 res=$2 aars=$3 gen=$4 out=$5 assets=$6
framework=/usr/share/android-framework-res/framework-res.apk
args=(-S "$res")
for r in "$aars"/*/res; do [ -d "$r" ] && args+=(-S "$r"); done
extra=$( (cat "$aars/packages.txt"; echo com.umeng.umzid) | sort -u | paste -sd: -)
[ -d "$assets" ] && args+=(-A "$assets")
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$out")"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${args[@]}" -J "$gen" \
  --custom-package com.dormevo.wifi.speedleague --extra-packages "$extra" -F "$out"
# core >= 1.7 reads ColorStateListItem_android_lStar, whose attribute aapt 1 does not know
find "$gen" -name R.java | while read -r f; do
  idx=$(sed -nE 's/.*public static (final )?int ColorStateListItem_lStar *= *([0-9]+);.*/\2/p' "$f" | head -1)
  if [ -n "$idx" ] && ! grep -q ColorStateListItem_android_lStar "$f"; then
    sed -i -E "0,/public static (final )?int ColorStateListItem_lStar *=/s//public static final int ColorStateListItem_android_lStar = $idx;\n        &/" "$f"
  fi
done
