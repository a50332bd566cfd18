#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied
# every AAR dependency to target/aar/<scope>/. Does what the Android Gradle plugin would:
#  1. unpacks each AAR's classes.jar into target/classes (test-scope AARs: target/test-classes),
#     so kotlinc, javac and surefire see them (Maven itself puts no AAR on a class path);
#  2. runs aapt once over src/main/res + every AAR's res/: R.java for the app package and for
#     every library package (--extra-packages, same ids), and target/aapt/resources.ap_;
#  3. writes com/android/tools/test_config.properties so Robolectric loads that apk + manifest.
# Needs: apt-get install aapt android-framework-res (framework-res.apk = API 29).
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T=$B/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$B/src/main/AndroidManifest.xml
GEN=$T/generated-sources/aapt; X=$T/aar/x
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "android-gen: run 'apt-get install aapt android-framework-res'" >&2; exit 1; }
rm -rf "$GEN" "$X"; mkdir -p "$GEN" "$X" "$T/aapt" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S "$B/src/main/res"); pkgs=()
for aar in "$T"/aar/*/*.aar; do
  [ -f "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")"); d=$X/$(basename "$aar" .aar); mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  # an AAR still built against the old support library (android.support.*) is jetified to AndroidX
  # first, as the Android build does
  if [ -f "$d/classes.jar" ] && mkdir -p "$d/c" && (cd "$d/c" && jar xf ../classes.jar) && grep -rqs 'android/support/' "$d/c"; then
    java -cp "$T/jetifier/*" "$B/build/Jetify.java" "$aar" "$d.aar"
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$d.aar")
  fi
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  [ -f "$d/classes.jar" ] && (cd "$dest" && jar xf "$d/classes.jar" && rm -f META-INF/MANIFEST.MF)
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then   # aapt (v1) knows no <id name=".."/> shorthand that aapt2-era AARs use
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)")
done
app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
# com.qq.e: the app's code reads com.qq.e.R.string.app_name (an ad SDK's R package); it gets the app's ids
extra=$(printf '%s\n' "${pkgs[@]}" com.qq.e | { grep -v -x -e "$app_pkg" -e '' || true; } | sort -u | paste -sd: -)
assets=(); [ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${res[@]}" "${assets[@]}" -I "$FW" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} -F "$T/aapt/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$app_pkg
PROPS
