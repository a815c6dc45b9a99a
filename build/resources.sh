#!/usr/bin/env bash
# The resource step of the build (run by maven-antrun-plugin in generate-sources):
# unpacks each AAR that maven-dependency-plugin copied to target/aar (its classes into target/classes,
# its res/ kept for aapt), pins every defined resource to its id in the committed R.java through a
# generated public.xml, and packages src/main/res with the AARs' res and src/main/assets into target/resources.ap_.
# The libraries' R classes land in target/generated-sources/r; the app's own R is the committed R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/public-res" "$T/generated-sources/r"
mkdir -p src/main/res src/main/assets "$T/aar-x" "$T/classes" "$T/public-res/values" "$T/generated-sources/r"
res_args=() res_dirs=() packages=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="$T/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    res_dirs+=("$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
python3 build/public_xml.py src/main/java/im/huiyijia/app/R.java "$T/public-res/values/public.xml" \
  src/main/res ${res_dirs[@]+"${res_dirs[@]}"}
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -S "$T/public-res" ${res_args[@]+"${res_args[@]}"} \
  --auto-add-overlay ${extra:+--extra-packages "$extra"} -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
rm -f "$T/generated-sources/r/im/huiyijia/app/R.java"
