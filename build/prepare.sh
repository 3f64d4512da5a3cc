#!/bin/bash
# Run by Maven in generate-sources. It unpacks the AARs that pom.xml copied to target/aars,
# builds the resource apk and every package's R with Debian's aapt2 (the first commit's R.java
# gives the stable ids), writes Robolectric's test_config.properties, and copies the sources
# into target/src (all but R.java), which Kotlin and javac compile.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/flat $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

overlays=()
packages=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  out=$T/classes
  case $n in monitor-*|espresso-*) out=$T/test-classes ;; esac
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    # API 31's android:lStar is not in Debian's API 29 framework-res.apk.
    if [ -f "$d/res/values/values.xml" ]; then
      sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' "$d/res/values/values.xml"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
    done
    touch "$d/.unpacked"
  fi
  [ "$out" = "$T/test-classes" ] && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$T/flat/$n.zip" ] || aapt2 compile --dir "$d/res" -o "$T/flat/$n.zip"
    overlays+=(-R "$T/flat/$n.zip")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# The fixed ids of the first commit's R.java, as aapt2 --stable-ids lines.
R=src/main/java/com/galdelia/bot/R.java
awk '/public static final class/ { type = $5 }
     /public static final int / && type != "styleable" {
       name = $5; v = $7; sub(/;/, "", v)
       if (type == "style") gsub(/_/, ".", name)
       printf "com.galdelia.bot:%s/%s = 0x%08x\n", type, name, v
     }' $R > $T/stable-ids.txt

rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --auto-add-overlay "${overlays[@]}" -R $T/flat/app.zip "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" --stable-ids $T/stable-ids.txt

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.galdelia.bot
EOF

# Sources: everything but R.java.
rm -rf $T/src; mkdir -p $T/src
cp -r src/main/java/. stubs/. $T/src/
rm $T/src/com/galdelia/bot/R.java
