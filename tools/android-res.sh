#!/usr/bin/env bash
# Android resource/AAR step for a Maven build without the Android Gradle plugin.
#   tools/android-res.sh <basedir> <buildDir> <appPackage> [minSdk] [targetSdk] [ownPackages, :-separated]
# Inputs (written by maven-dependency-plugin:build-classpath):
#   <buildDir>/android/aar-main.txt   ':'-separated .aar files of compile+runtime scope, in Maven order
#   <buildDir>/android/aar-test.txt   ':'-separated .aar files of all scopes (test-only = these minus main)
# Outputs:
#   <buildDir>/classes/              classes.jar (+ libs/*.jar) of every main AAR, unpacked
#   <buildDir>/test-classes/         classes.jar of every test-only AAR, unpacked
#   <buildDir>/generated-sources/r/  R.java for the app package and every AAR package (aapt -m -J)
#   <buildDir>/android/resources.ap_ compiled resources + binary manifest (aapt -F), read by Robolectric
#   <buildDir>/android/AndroidManifest.xml  the app manifest with ${applicationId} replaced and a <uses-sdk>
#                                    added when missing (Gradle projects keep minSdk/targetSdk in build.gradle)
set -euo pipefail
base=$1; build=$2; pkg=$3; min_sdk=${4:-21}; target_sdk=${5:-29}; own_pkgs=${6:-}
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || {
  echo "android-res.sh: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }

out=$build/android; aars=$out/aars
rm -rf "$aars" "$build/generated-sources/r"
mkdir -p "$aars" "$build/classes" "$build/test-classes" "$build/generated-sources/r"

unpack_classes() { # <aar dir> <dest>
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
  done
  # Kotlin 1.7 cannot read a module file written by Kotlin 2 (media3-effect's): drop those
  for m in "$dest"/META-INF/*.kotlin_module; do
    if [ -f "$m" ] && [ "$(od -An -tu1 -j7 -N1 "$m" | tr -d ' ')" -ge 2 ]; then rm -f "$m"; fi
  done
}

# aapt (v1) rejects three constructs that newer AARs contain and aapt2 accepts; fix the unpacked copies:
#  - <id name="x"/>                 (lifecycle 2.3+, savedstate 1.1+)  -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/> inside declare-styleable (constraintlayout 2.x) -> drop the format
#  - a forward reference "@id/x" before "@+id/x" in the same layout (material 1.3+)   -> "@+id/x"
fix_res() {
  find "$1" -name '*.xml' ! -path '*/res/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$1" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
}

S=(); PKGS=(); ASSETS=(); i=0
IFS=':' read -r -a main_aars <<<"$(cat "$out/aar-main.txt" 2>/dev/null || true)"
for f in "${main_aars[@]}"; do
  [ -n "$f" ] || continue
  i=$((i+1)); name=$(printf '%03d-%s' "$i" "$(basename "$f" .aar)")
  d=$aars/$name; mkdir -p "$d"
  unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  unpack_classes "$d" "$build/classes"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # An AAR whose R.txt exists but is empty has no code that reads its R class: no R needed
  # (saves javac time; the R classes of the other packages are ~5000 fields each).
  if [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ]; then p=; fi
  [ -n "$p" ] && [ "$p" != "$pkg" ] && PKGS+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then fix_res "$d/res"; S+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSETS+=(-A "$d/assets"); fi
done

IFS=':' read -r -a test_aars <<<"$(cat "$out/aar-test.txt" 2>/dev/null || true)"
n_test=0
for f in "${test_aars[@]}"; do
  [ -n "$f" ] || continue
  case ":$(cat "$out/aar-main.txt"):" in *":$f:"*) continue;; esac   # already on the main class path
  n_test=$((n_test+1))
  d=$aars/test-$(basename "$f" .aar); mkdir -p "$d"
  unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 2>/dev/null || true
  unpack_classes "$d" "$build/test-classes"
done

[ -d "$base/src/main/assets" ] && ASSETS=(-A "$base/src/main/assets" "${ASSETS[@]}")

# The manifest aapt compiles and Robolectric reads (test_config.properties: android_merged_manifest)
manifest=$out/AndroidManifest.xml
sed -e "s/\${applicationId}/$pkg/g" -e "s/\${packageName}/$pkg/g" "$base/src/main/AndroidManifest.xml" > "$manifest"
if ! grep -q '<uses-sdk' "$manifest"; then
  sed -i "0,/<application/s//<uses-sdk android:minSdkVersion=\"$min_sdk\" android:targetSdkVersion=\"$target_sdk\" \/>\n    <application/" "$manifest"
fi
for p in ${own_pkgs//:/ }; do PKGS+=("$p"); done   # the app's own library packages that read the app's R
extra=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# App res first: with several -S, the leftmost directory wins on conflicts.
cmd=(aapt package -f -m --auto-add-overlay
     -M "$manifest"
     -I "$fw"
     -S "$base/src/main/res" "${S[@]}"
     "${ASSETS[@]}"
     -J "$build/generated-sources/r"
     -F "$out/resources.ap_"
     --extra-packages "$extra")
printf '%q ' "${cmd[@]}" > "$out/aapt-cmd.txt"; echo >> "$out/aapt-cmd.txt"
if ! "${cmd[@]}" > "$out/aapt.log" 2>&1; then
  grep -v -E '^(nothing matches overlay file|Warning: )' "$out/aapt.log" | head -40 >&2
  echo "android-res.sh: aapt failed, see $out/aapt.log and $out/aapt-cmd.txt" >&2
  exit 1
fi
echo "android-res.sh: ${#main_aars[@]} main AARs, $n_test test-only AARs, $(find "$build/generated-sources/r" -name R.java | wc -l) R.java, $(stat -c %s "$out/resources.ap_") bytes of resources.ap_"
