#!/bin/sh
# Runs Debian's aapt over the app's resources and those of its AndroidX AARs: makes R.java for the app
# and for each library that has resources, and the resource package Robolectric reads.
# Usage: aapt.sh AAR_DIR GEN_DIR ASSETS_DIR OUT_AP
set -e
AARS=$1; GEN=$2; ASSETS=$3; OUT=$4
S=""; P=""
for a in "$AARS"/*.aar; do
  n=$(basename "$a" .aar)
  case "$n" in monitor|espresso-idling-resource) continue;; esac
  if unzip -l "$a" | grep -q ' res/values'; then
    rm -rf "$AARS/res-$n" && mkdir -p "$AARS/res-$n"
    unzip -q -o "$a" 'res/*' -d "$AARS/res-$n"
    # This aapt knows ids only as <item type="id">.
    find "$AARS/res-$n" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    S="$S -S $AARS/res-$n/res"
    P="$P:$(unzip -p "$a" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -J "$GEN" -M src/main/AndroidManifest.xml \
  -S src/main/res $S -A "$ASSETS" -I /usr/share/android-framework-res/framework-res.apk -F "$OUT"
