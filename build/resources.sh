#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): puts the classes of the AAR dependencies on the
# class path, makes R and the resource package with aapt, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."

t=${1:-target}
mkdir -p $t/classes $t/test-aar-classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar-res
res_args=()
packages=()
for aar in $t/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  if [ -f "$t/aars/main/$name.aar" ]; then out=$t/classes; else out=$t/test-aar-classes; fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  [ "$out" = "$t/classes" ] || continue
  if [ -d "$dir/res" ] && [[ $name != utilcodex* ]]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx androidx.core | sort -u | paste -sd: -)
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" -A src/main/assets --auto-add-overlay \
  --custom-package androidx.core --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $t)/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenrivan.herosquadgb
PROPS
