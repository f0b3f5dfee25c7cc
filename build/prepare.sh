#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, after the AARs are copied into target/aar-files/:
# unpacks each into target/aar/<name>/, puts each AAR's classes on the class path (target/classes), links the app's res/ with the AARs'
# res/ in one run of Debian's aapt, and writes R for the app and for each library package.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/res $t/generated-sources/r $t/r-txt
res_args=()
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "../../../$f")
done
stamp=$t/classes/.aar-classes
for d in $t/aar/*/; do
  name=$(basename "$d")
  if [ ! -f $stamp ]; then
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && (cd $t/classes && jar xf "../../$j")
    done
  fi
  if [ -d "$d"res ] && [ -n "$(find "$d"res -type f -print -quit)" ]; then
    rm -rf "$t/res/$name" && cp -r "$d"res "$t/res/$name"
    bash build/fixres.sh "$t/res/$name"
    res_args+=(-S "$t/res/$name")
  fi
done
rm -rf $t/classes/META-INF && touch $stamp
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_ --output-text-symbols $t/r-txt
java build/GenR.java $t/r-txt/R.txt $t/aar $t/generated-sources/r
