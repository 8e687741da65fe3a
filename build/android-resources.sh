#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and makes the R classes and the resource
# package (for Robolectric) with Debian's aapt from the project's res and the AARs' res.
# Arguments: the folder of the AAR files, the folder for R.java, the classes folder.
set -euo pipefail
shopt -s nullglob
aars=$1 rdir=$2 classes=$3
top=$(cd "$(dirname "$0")/.." && pwd)
target=$(dirname "$classes")
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$classes" "$rdir"

# aapt gives attr type id 1: it runs with the type ids of attr and anim exchanged, then
# swap-types.py turns them back in its output (the committed R classes have them at 4 and 1)
rm -rf "$target/res-main" && cp -r "$top/src/main/res" "$target/res-main"
python3 "$top/build/swap-types.py" text "$target"/res-main/values/public.xml
res_args=(-S "$target/res-main")
packages=(com.qualeno.android.core com.garsavex)
for file in "$aars"/*.aar; do
    aar="${file%.aar}"
    [ "$aar" -nt "$file" ] || { rm -rf "$aar"; mkdir -p "$aar"; (cd "$aar" && jar xf "$file"); }
    if [ ! "$classes/.aar-classes" -nt "$file" ]; then
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do (cd "$classes" && jar xf "$jar"); done
    fi
    if [ -d "$aar/res" ]; then
        # resource folders for APIs newer than the framework aapt links against are left out
        res="$target/aar-res/$(basename "$aar")"
        rm -rf "$res" && mkdir -p "$res"
        for dir in "$aar"/res/*/; do
            case "$(basename "$dir")" in *-v3[0-9]*) continue ;; esac
            cp -r "$dir" "$res/"
        done
        # rewritten into the form aapt1 reads
        python3 "$top/build/aapt1-values.py" "$res"/values*/*.xml "$res"/layout*/*.xml
        res_args+=(-S "$res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && [ -d "$aar/res" ] && packages+=("$package")
done
touch "$classes/.aar-classes"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$top/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
    -J "$rdir" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"
python3 "$top/build/swap-types.py" apk "$target/resources.ap_"
find "$rdir" -name R.java -exec python3 "$top/build/swap-types.py" text {} +
grep -rl "ColorStateListItem_lStar" "$rdir" | xargs -r sed -i \
    's/\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'
# the committed R classes of these packages keep their ids and are not regenerated
rm -rf "$rdir/com/qualeno/android/checkout" "$rdir/com/qualeno/android/api"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.quavolio.app
PROPS
